// Stand-in for the Bukkit API: a world; the server knows it by its name.
package org.bukkit;

public class World {
}
