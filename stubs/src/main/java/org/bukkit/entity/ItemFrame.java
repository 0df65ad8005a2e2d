// Stand-in for the Bukkit API: an item frame.
package org.bukkit.entity;

public interface ItemFrame extends Entity {
}
