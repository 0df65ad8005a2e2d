// Stand-in for the Bukkit API: a player moved; its handlers here ask nothing of it.
package org.bukkit.event.player;

public class PlayerMoveEvent {
}
