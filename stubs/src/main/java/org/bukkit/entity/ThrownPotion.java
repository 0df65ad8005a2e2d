// Stand-in for the Bukkit API: a thrown potion.
package org.bukkit.entity;

public interface ThrownPotion extends Projectile {
}
