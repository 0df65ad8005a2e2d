// Stand-in for the Bukkit API: a player, who may send commands and be sent messages.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends Entity, CommandSender {

	String getName();

	boolean hasPermission(String permission);

	boolean isOp();
}
