// Stand-in for the Bukkit API: a block of a world, by its coordinates.
package org.bukkit.block;

import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Block getRelative(int dx, int dy, int dz) {
		return new Block(world, x + dx, y + dy, z + dz);
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
