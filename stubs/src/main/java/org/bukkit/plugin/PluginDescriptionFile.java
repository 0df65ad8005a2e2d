// Stand-in for the Bukkit API: a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.util.Collections;
import java.util.Map;

public class PluginDescriptionFile {

	private final Map<?, ?> yml;

	public PluginDescriptionFile(Map<?, ?> yml) {
		this.yml = yml;
	}

	public String getName() {
		return (String) yml.get("name");
	}

	public String getVersion() {
		return String.valueOf(yml.get("version"));
	}

	public String getWebsite() {
		return (String) yml.get("website");
	}

	public String getMain() {
		return (String) yml.get("main");
	}

	/** Each command's name, with its description and usage. */
	public Map<?, ?> getCommands() {
		Object commands = yml.get("commands");
		return commands instanceof Map ? (Map<?, ?>) commands : Collections.emptyMap();
	}
}
