// Stand-in game server: it loads the plugin in plugin.yml and plays its host.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<?, ?> commands;
	final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	public final ConsoleCommandSender console = System.out::println;
	public final JavaPlugin plugin;

	public Server(File folder) throws Exception {
		Bukkit.server = this;
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commands = (Map<?, ?>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	/**
	 * Returns the server itself, where Bukkit returns a separate plugin manager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public void join(Player player) throws Exception {
		players.put(player.getName(), player);
		fire(new PlayerJoinEvent(player));
	}

	public void quit(Player player) throws Exception {
		fire(new PlayerQuitEvent(player));
		players.remove(player.getName());
	}

	private void fire(Object event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	/**
	 * Ignores aliases and a false onCommand result, which Bukkit answers with usage text.
	 */
	public void command(CommandSender sender, String... words) {
		String name = words[0].substring(1);
		if (commands.containsKey(name)) {
			plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length));
		} else {
			sender.sendMessage("Unknown command: /" + name);
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String[] words = in.nextLine().trim().split(" +");
			if (words[0].equals("join")) {
				double[] at = Arrays.stream(words, 2, 7).mapToDouble(Double::parseDouble).toArray();
				server.join(new Player(words[1], new Location(server.world, at[0], at[1], at[2], (float) at[3], (float) at[4]),
						Arrays.copyOfRange(words, 7, words.length)));
			} else if (words[0].equals("quit")) {
				server.quit(Bukkit.getPlayerExact(words[1]));
			} else if (words[0].startsWith("/")) {
				server.command(server.console, words);
			} else {
				server.command(Bukkit.getPlayerExact(words[0]), Arrays.copyOfRange(words, 1, words.length));
			}
		}
	}
}
