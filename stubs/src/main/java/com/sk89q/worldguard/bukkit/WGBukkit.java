// Stand-in for WorldGuard: finds the WorldGuard plug-in through the server.
package com.sk89q.worldguard.bukkit;

import org.bukkit.Bukkit;

public class WGBukkit {

	public static WorldGuardPlugin getPlugin() {
		return (WorldGuardPlugin) Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
	}
}
