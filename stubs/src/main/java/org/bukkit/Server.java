// Stand-in for the Bukkit API: the server, with its worlds and its plug-in manager.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;

public class Server {

	private final Map<String, World> worlds = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/** Adds a world of that name, as a world plug-in would; a name that is there already keeps its world. */
	public World addWorld(String name) {
		return worlds.computeIfAbsent(name, key -> new World());
	}
}
