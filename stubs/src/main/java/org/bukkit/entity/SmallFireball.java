// Stand-in for the Bukkit API: a small fireball.
package org.bukkit.entity;

public interface SmallFireball extends Fireball {
}
