/*
 * Drives the SpawnJoin plugin through the stub Server. Each test starts a new Server over a fresh
 * temporary folder, so no config.yml from an earlier test is seen. It then feeds in joins, quits
 * and commands and checks player locations and inventories.
 */
package nl.zallanix.rammelkast.spawnjoin;

import static org.junit.Assert.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class SpawnJoinTest {
	/**
	 * The untouched world spawn (0, 64, 0) as players should be placed there: 0.5 is added on each
	 * axis so they stand mid-block.
	 */
	private static final String SPAWN = "0.5 64.5 0.5 facing 0.0 0.0";
	private final ItemStack compass = SpawnJoin.is(Material.COMPASS, "\u00a7aSpawn compass");
	private Server server;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot());
	}

	/**
	 * The join event fires first, so this teleport overwrites any move the plugin made and players
	 * start away from the spawn.
	 */
	private Player join(String name, String... permissions) throws Exception {
		Player player = new Player(name, null, permissions);
		server.join(player);
		player.teleport(new Location(server.getWorld("world"), 10.2, 70, -3.7, 87.6f, -12.9f));
		return player;
	}

	@Test
	public void spawnsetStoresTheBlockCentredSpawnAcrossRestarts() throws Exception {
		server.command(join("Admin", "SpawnJoin.set"), "/spawnset");
		// Only block coordinates are kept: floor(-3.7) = -4, and the facing is dropped.
		assertEquals("10.0 70.0 -4.0 facing 0.0 0.0", server.getWorld("world").getSpawnLocation().toString());
		Player steve = new Player("Steve", null);
		// The new Server's world spawn is back at (0, 64, 0), so this result must come from the
		// saved config: -4 + 0.5 = -3.5.
		new Server(folder.getRoot()).join(steve);
		assertEquals("10.5 70.5 -3.5 facing 87.6 -12.9", steve.getLocation().toString());
	}

	@Test
	public void spawntpTakesYouOrANamedPlayerToTheSpawn() throws Exception {
		Player steve = join("Steve", "SpawnJoin.tp.me");
		Player alex = join("Alex", "SpawnJoin.tp.others");
		Player admin = join("Admin");
		// Steve lacks SpawnJoin.tp.others, so naming Alex must leave Alex where he is.
		server.command(steve, "/spawntp", "Alex");
		server.command(steve, "/spawntp");
		assertNotEquals(SPAWN, alex.getLocation().toString());
		server.command(alex, "/spawntp", "admin");
		server.command(server.console, "/spawntp", "Alex");
		assertEquals(SPAWN + SPAWN + SPAWN, "" + steve.getLocation() + admin.getLocation() + alex.getLocation());
	}

	@Test
	public void joiningTakesPlayersToTheSpawnWithTheItemsOnce() throws Exception {
		Player steve = new Player("Steve", null);
		Player admin = new Player("Admin", null, "SpawnJoin.bypass");
		server.join(admin);
		server.join(steve);
		server.join(steve);
		assertEquals(SPAWN, steve.getLocation().toString());
		assertFalse(steve.getInventory().containsAtLeast(compass, 2));
		// This changes only the object getConfig hands back; nothing is written to disk.
		server.plugin.getConfig().set("item_multiple_times", true);
		server.join(steve);
		assertTrue(steve.getInventory().containsAtLeast(compass, 2));
		// Bypass means no teleport, so Admin's location stays null, and he gets no compass.
		assertFalse(admin.getLocation() != null || admin.getInventory().containsAtLeast(compass, 1));
	}

	@Test
	public void quittingClearsTheInventoryAndLeavesTheVehicle() throws Exception {
		server.plugin.getConfig().set("clear_inv_on_quit", true);
		Player steve = join("Steve");
		Player admin = join("Admin", "SpawnJoin.bypass");
		admin.getInventory().addItem(compass);
		steve.insideVehicle = admin.insideVehicle = true;
		server.quit(steve);
		server.quit(admin);
		assertFalse(steve.isInsideVehicle() || steve.getInventory().containsAtLeast(compass, 1));
		assertTrue(admin.isInsideVehicle() && admin.getInventory().containsAtLeast(compass, 1));
	}
}
