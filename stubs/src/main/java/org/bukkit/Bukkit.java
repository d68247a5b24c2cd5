// Bukkit API stand-in.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Global JDK logger, unlike Bukkit's server logger.
	 */
	public static Logger getLogger() {
		return Logger.getGlobal();
	}

	public static World getWorld(String name) {
		return server.getWorld(name);
	}

	public static Player getPlayerExact(String name) {
		return server.players.get(name);
	}
}
