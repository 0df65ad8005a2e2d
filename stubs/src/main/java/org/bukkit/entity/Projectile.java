// Stand-in for the Bukkit API: a projectile, with the entity that shot it, if any.
package org.bukkit.entity;

public interface Projectile extends Entity {

	Entity getShooter();
}
