// Stand-in for WorldGuard: a cuboid region between two corner blocks, both inside it, with its members.
package com.sk89q.worldguard.protection.regions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import com.sk89q.worldedit.Vector;

public class ProtectedCuboidRegion {

	private final Vector pt1, pt2;
	private final Set<String> members;

	public ProtectedCuboidRegion(Vector pt1, Vector pt2, Collection<String> members) {
		this.pt1 = pt1;
		this.pt2 = pt2;
		this.members = new HashSet<>(members);
	}

	/** Whether the block that holds the point lies inside. */
	public boolean contains(Vector point) {
		return between(point.getX(), pt1.getX(), pt2.getX()) && between(point.getY(), pt1.getY(), pt2.getY())
				&& between(point.getZ(), pt1.getZ(), pt2.getZ());
	}

	private static boolean between(double value, double a, double b) {
		return Math.floor(value) >= Math.min(a, b) && Math.floor(value) <= Math.max(a, b);
	}

	public boolean isMember(String name) {
		return members.contains(name);
	}
}
