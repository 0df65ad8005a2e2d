// Stand-in for the Bukkit API: a wither skull.
package org.bukkit.entity;

public interface WitherSkull extends Fireball {
}
