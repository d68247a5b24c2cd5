/*
 * Bukkit plugin that keeps one spawn point in its config file and sends players there. /spawnset
 * writes the sender's position into the config, and updateConfig copies those values into the
 * cached fields. /spawntp and the join handler build their Location from the cached fields. On
 * join, players without the bypass permission are also teleported and can receive configured
 * items. On quit, their inventory can be cleared and they are dismounted.
 */
package nl.zallanix.rammelkast.spawnjoin;

import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class SpawnJoin extends JavaPlugin implements Listener{
	/* "Global" variables */
	public FileConfiguration config;

	/**
	 * Cached spawn values from the config, filled by updateConfig; every teleport reads these
	 * instead of the config.
	 */
	public float Yaw;
	public float Pitch;
	public double X;
	public double Y;
	public double Z;
	public String World;

	/* Enable plugin */
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		// Writes the bundled default config if none exists yet, so updateConfig has keys to read
		// when it runs next.
		saveDefaultConfig();
		updateConfig();
		try {
			Metrics metrics = new Metrics(this);
			metrics.start();
		} catch (Exception e) {
			Bukkit.getLogger().log(Level.WARNING, "SpawnJoin could not connect to Metrics, this means you won't get support with errors.");
		}
	}

	/* Configuration Update method */
	public void updateConfig(){
		// getDouble yields 0 for a missing key, so an unset spawn becomes the origin; yaw and
		// pitch are narrowed to float for Location.
		this.Yaw = (float) getConfig().getDouble("Yaw");
		this.Pitch = (float) getConfig().getDouble("Pitch");
		this.X = getConfig().getDouble("X");
		this.Y = getConfig().getDouble("Y");
		this.Z = getConfig().getDouble("Z");
		this.World = getConfig().getString("World");

		// Persists anything just set by /spawnset to disk, then reloads the in-memory config from
		// that file.
		saveConfig();
		reloadConfig();
	}

	/* Commands manager, which takes commands and command senders*/
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			Player p = (Player) sender;
			if(cmd.getName().equalsIgnoreCase("spawnset")){
				if(p.hasPermission("SpawnJoin.set")){
					Location l = p.getLocation();

					// Whole block coordinates, because setSpawnLocation here takes ints.
					int x = l.getBlockX();
					int y = l.getBlockY();
					int z = l.getBlockZ();

					// Adds 0.5 to centre the spawn on the block; for example, standing at block X
					// 10 stores 10.5.
					getConfig().set("X", l.getBlockX() + 0.5);
					getConfig().set("Y", l.getBlockY() + 0.5);
					getConfig().set("Z", l.getBlockZ() + 0.5);
					getConfig().set("Yaw", l.getYaw());
					getConfig().set("Pitch", l.getPitch());
					getConfig().set("World", l.getWorld().getName());
					p.getWorld().setSpawnLocation(x, y, z);

					p.sendMessage(ChatColor.GREEN+"The new spawnpoint has been set!");

					// Refreshes the cached fields so later teleports use the new point without a
					// restart.
					updateConfig();
				}
			}else if(cmd.getName().equalsIgnoreCase("spawntp")){
				// getWorld returns null for an unknown world name, so loc may have no world; each
				// teleport below checks for that first.
				Location loc = new Location(Bukkit.getServer().getWorld(this.World), this.X, this.Y, this.Z, this.Yaw ,this.Pitch);

				if(args.length == 0){
					if(p.hasPermission("SpawnJoin.tp.me") && loc.getWorld() != null){
						p.teleport(loc);
					}
				}
				// Only args[0] is used as the target name; any further arguments are ignored.
				if(args.length > 0){
					Player player = Bukkit.getPlayerExact(args[0]);
					if(p.hasPermission("SpawnJoin.tp.others")){
						if(player != null){
							if(Bukkit.getWorld(getConfig().getString("World")) != null){
								player.teleport(loc);
								sender.sendMessage(ChatColor.GREEN+"Succesfully teleported "+player.getName()+" to the spawn!");
							}
						}else{
							sender.sendMessage(ChatColor.RED+"That player is not online!");
						}
					}else{
						sender.sendMessage(ChatColor.RED+"You don't have the permission to execude that command!");
					}
				}
			}
		}
		// Checked separately from the Player branch, so other sender types get no reply at all.
		if(sender instanceof ConsoleCommandSender){
			if(cmd.getName().equalsIgnoreCase("spawnset")){
				sender.sendMessage("You can't set the spawn from the console!");
			}else if(cmd.getName().equalsIgnoreCase("spawntp")){
				Location loc = new Location(Bukkit.getServer().getWorld(this.World), this.X, this.Y, this.Z, this.Yaw ,this.Pitch);
				if(args.length == 0){
					sender.sendMessage("You are the console and not an entity, you cant teleport yourself!");
				}
				if(args.length > 0){
					Player player = Bukkit.getPlayerExact(args[0]);
					if(player != null){
						if(loc.getWorld() != null) player.teleport(loc);
					}else{
						sender.sendMessage(ChatColor.RED+"That player is not online!");
					}
				}
			}
		}
		// Always true, so Bukkit never prints the command's usage text.
		return true;
	}


	/* Item stack creator for the joining player */
	public static ItemStack is(Material mat,String name) {
		ItemStack is = new ItemStack(mat);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(name);
		is.setItemMeta(im);
		return is;
	}

	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();

		if(!p.hasPermission("SpawnJoin.bypass")){

			//Location and teleportation on join
			Location loc = new Location(Bukkit.getServer().getWorld(this.World), this.X, this.Y, this.Z, this.Yaw ,this.Pitch);
			if(Bukkit.getWorld(getConfig().getString("World")) != null){
				p.teleport(loc);
			}

			// Read even when give_items is false.
			List<String> list = getConfig().getStringList("items");
			if(getConfig().getBoolean("give_items")){
				//Item giver, could give multiple items
				for (String item : list) {
					PlayerInventory i = p.getInventory();
					if(!item.equals("nothing")){
						// Entry format: material/count/display name
						String[] split = item.split("/");
						// Each entry needs three slash-separated parts; a missing part,
						// non-numeric count or unknown material throws here and stops the
						// remaining entries.
						String material = split[0];
						int count = Integer.parseInt(split[1]);
						String name = split[2];
						// Turns & into the section sign so colour codes in the name take effect.
						ItemStack stack = is(Material.valueOf(material.toUpperCase()), name.replaceAll("&", "§"));
						//If player can get an item multiple times or not
						if(!getConfig().getBoolean("item_multiple_times")){
							// Matches on item meta as well, so the items are given only when no
							// stack with this display name is present.
							if (!(i.containsAtLeast(stack, 1))){
								try{
									//Specifies the count of items u should get
									if(count == 1){
										i.addItem(stack);
									}
									if(count != 1){
										// Adds count single items, so a count of 3 makes three
										// addItem calls and a count of zero or less adds nothing.
										for(int d = 1; d <= count; d++){
											i.addItem(stack);		
										}
									}
								}catch (Exception t) {
									Bukkit.getLogger().log(Level.SEVERE, "SpawnJoin error: "+t.getMessage());
								}
							}
						}else{

							// When repeats are allowed, the items are given on every join whatever
							// the inventory holds.
							if(count == 1){
								i.addItem(stack);

							}
							if(count != 1){
								for(int d = 1; d <= count; d++){
									i.addItem(stack);
								}

							}

						}
					}

				}
			}
		}
	}

	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		if(!p.hasPermission("SpawnJoin.bypass")){

			// Skipped for players with the bypass permission, like the join handling.
			if(getConfig().getBoolean("clear_inv_on_quit")){
				e.getPlayer().getInventory().clear();
			}
			if(e.getPlayer().isInsideVehicle()){
				e.getPlayer().leaveVehicle();
			}
		}
	}
}
