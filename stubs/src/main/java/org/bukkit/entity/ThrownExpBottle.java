// Stand-in for the Bukkit API: a thrown bottle of experience.
package org.bukkit.entity;

public interface ThrownExpBottle extends Projectile {
}
