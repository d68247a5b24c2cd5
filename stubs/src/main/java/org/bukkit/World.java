// Bukkit API stand-in: the server's one world.
package org.bukkit;

public class World {
	private Location spawn = new Location(this, 0, 64, 0, 0, 0);

	public String getName() {
		return "world";
	}

	public Location getSpawnLocation() {
		return spawn;
	}

	public void setSpawnLocation(int x, int y, int z) {
		spawn = new Location(this, x, y, z, 0, 0);
	}
}
