// Stand-in for WorldGuard: the regions of one world.
package com.sk89q.worldguard.protection.managers;

import java.util.ArrayList;
import java.util.List;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class RegionManager {

	private final List<ProtectedCuboidRegion> regions = new ArrayList<>();

	public void addRegion(ProtectedCuboidRegion region) {
		regions.add(region);
	}

	/** The regions that hold the point. */
	public List<ProtectedCuboidRegion> getApplicableRegions(Vector point) {
		List<ProtectedCuboidRegion> applicable = new ArrayList<>();
		for (ProtectedCuboidRegion region : regions) {
			if (region.contains(point)) {
				applicable.add(region);
			}
		}
		return applicable;
	}
}
