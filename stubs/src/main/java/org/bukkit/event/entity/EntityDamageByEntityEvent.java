// Stand-in for the Bukkit API: an entity damaged by another entity; a handler may cancel the damage.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent {

	/** What did the damage. */
	public enum DamageCause {
		ENTITY_ATTACK, PROJECTILE, ENTITY_EXPLOSION, BLOCK_EXPLOSION, MAGIC
	}

	private final Entity damager, entity;
	private final DamageCause cause;
	private boolean cancelled;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageCause cause) {
		this.damager = damager;
		this.entity = entity;
		this.cause = cause;
	}

	public Entity getDamager() {
		return damager;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
