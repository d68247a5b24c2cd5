// Bukkit API stand-in.
package org.bukkit;

public record Location(World world, double x, double y, double z, float yaw, float pitch) {
	public World getWorld() {
		return world;
	}

	public int getBlockX() {
		return (int) Math.floor(x);
	}

	public int getBlockY() {
		return (int) Math.floor(y);
	}

	public int getBlockZ() {
		return (int) Math.floor(z);
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	/**
	 * Unlike Bukkit, prints only coordinates and facing.
	 */
	@Override
	public String toString() {
		return x + " " + y + " " + z + " facing " + yaw + " " + pitch;
	}
}
