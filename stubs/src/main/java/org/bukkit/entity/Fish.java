// Stand-in for the Bukkit API: a fishing hook.
package org.bukkit.entity;

public interface Fish extends Projectile {
}
