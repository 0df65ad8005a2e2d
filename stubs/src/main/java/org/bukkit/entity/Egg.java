// Stand-in for the Bukkit API: a thrown egg.
package org.bukkit.entity;

public interface Egg extends Projectile {
}
