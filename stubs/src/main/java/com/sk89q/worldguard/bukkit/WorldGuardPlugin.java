// Stand-in for WorldGuard: the plug-in, with one region manager a world, and build rights by region membership.
package com.sk89q.worldguard.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class WorldGuardPlugin extends JavaPlugin {

	private final Map<World, RegionManager> managers = new HashMap<>();

	public RegionManager getRegionManager(World world) {
		return managers.computeIfAbsent(world, w -> new RegionManager());
	}

	/** True where no region holds the block, or where the player is a member of each region that holds it. */
	public boolean canBuild(Player player, Block block) {
		Vector point = new Vector(block.getX(), block.getY(), block.getZ());
		for (ProtectedCuboidRegion region : getRegionManager(block.getWorld()).getApplicableRegions(point)) {
			if (!region.isMember(player.getName())) {
				return false;
			}
		}
		return true;
	}
}
