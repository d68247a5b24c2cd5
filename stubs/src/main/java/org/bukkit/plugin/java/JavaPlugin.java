// Bukkit API stand-in; config.yml is kept with SnakeYAML.
package org.bukkit.plugin.java;

import java.io.File;
import java.nio.file.*;
import java.util.concurrent.Callable;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private Path configFile;
	private FileConfiguration config;

	/**
	 * Server must call this before any config method.
	 */
	public void init(File dataFolder) {
		configFile = dataFolder.toPath().resolve("config.yml");
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void saveDefaultConfig() {
		if (!Files.exists(configFile)) {
			io(() -> Files.createDirectories(configFile.getParent()));
			io(() -> Files.copy(getClass().getResourceAsStream("/config.yml"), configFile));
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * A missing file throws, and no jar defaults are set, unlike Bukkit.
	 */
	public void reloadConfig() {
		config = new FileConfiguration(new Yaml().load(io(() -> Files.readString(configFile))));
	}

	public void saveConfig() {
		io(() -> Files.writeString(configFile, new Yaml().dump(config.values())));
	}

	private static <T> T io(Callable<T> action) {
		try {
			return action.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
