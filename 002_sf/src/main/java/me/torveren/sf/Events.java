/*
 * Guards item frames in selected worlds: players, and projectiles they shoot, may not damage a
 * frame unless WorldGuard lets them build on the block below it, or they hold the bypass
 * permission or are op. The constructor loads the config file, then registers the listener.
 * reConfig reads the message and the update flag, and getWorlds turns the configured world names
 * into the shared static worlds array and allworlds flag. Because wcheck starts true, world lookup
 * waits for the first player move or for a multiworld plugin to enable. Every damage check first
 * asks getWorld whether the entity's world is covered.
 */
package me.torveren.sf;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WGBukkit;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Egg;
import org.bukkit.entity.EnderPearl;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Fish;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.SmallFireball;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.ThrownExpBottle;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;

public class Events implements Listener {

    static Logger log = Logger.getLogger("Minecraft");
    /**
     * Capacity of worlds; the world named at position i of the config list goes in slot i.
     */
    static final int WORLDMAX = 100;
	/**
	 * True until getWorlds has run from a move or plugin-enable event; while set, reConfig leaves
	 * worlds alone.
	 */
	public static boolean wcheck;
	/**
	 * When true, getWorld accepts every world no matter what worlds holds.
	 */
	public static boolean allworlds;
	
	public static boolean check;
	public static String message;
	
	static FileConfiguration config;
	static File cfile;

	private main plugin;

	public static World[] worlds = new World[WORLDMAX];

	public static String pre = ChatColor.GREEN + main.pre + ChatColor.RED;
	
	boolean ver;

	public Events(main plugin, boolean version, FileConfiguration conf, File cf) {
		this.plugin = plugin;
		config = this.plugin.getConfig();
		wcheck = true;
		cfile = cf;
		reConfig();
		// Set after reConfig so that every world counts as covered until the list is first looked
		// up.
		allworlds = true;
		ver = version;
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	public static void reConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
		check = config.getBoolean("Config.updater.ShouldThePluginCheckUpdates?");
		message = main.getColor(config.getString("Config.Output.String"));
		
		// Once the first lookup has happened, a reload also re-reads the world list.
		if (!wcheck) {
			getWorlds();
		}
	}
	
	static void getWorlds() {
		allworlds = false;
		// Comma-separated world list; "+ALL" protects every world
		String[] worldNames = config.getString("Config.protected.worlds").split(", ");
		// Clears slots left from an earlier lookup so worlds dropped from the config stop
		// matching.
		Arrays.fill(worlds, null);
		for (int i = 0; i < worldNames.length; i++) {
			// "+ALL" ends the scan, so later names are never looked up; for "world, +ALL", world
			// goes in slot 0 and then allworlds is set.
			if (worldNames[i].equals("+ALL")) {
				allworlds = true;
				break;
			}
			// An unknown name only logs a warning and leaves its slot null.
			if (Bukkit.getWorld(worldNames[i]) == null) {
				log.warning(main.prec
						+ "Could not find world: " + worldNames[i]);
			} else {
				worlds[i] = Bukkit.getWorld(worldNames[i]);
			}
		}
	}
	
	public static WorldGuardPlugin getWorldGuard() {
		Plugin wgPlugin = Bukkit.getServer().getPluginManager()
				.getPlugin("WorldGuard");

		if (wgPlugin == null || !(wgPlugin instanceof WorldGuardPlugin)
				|| !wgPlugin.isEnabled()) {
			log.warning("WorldGuard not found!");
			return null;
		}

		return (WorldGuardPlugin) wgPlugin;
	}

	public static boolean getWorld(World pworld) {
		// Worlds are compared by reference; with allworlds set, the first pass returns true.
		for (int i = 0; i < worlds.length; i++) {
			if (allworlds || pworld == worlds[i]) {
				return true;
			}
		}
		return false;
	}
	
	@EventHandler
	public void blockBreak(EntityDamageByEntityEvent event) {
		Entity e = event.getEntity();
		if (getWorld(e.getWorld())) {
			if (event.getDamager() instanceof Player) {
				Player p = (Player) event.getDamager();
				// Build rights are checked on the block below the item frame
				if (e instanceof ItemFrame) {
					// A WorldGuard denial is overridden by the bypass permission or op; only when
					// all three checks fail does the player get the configured message and the
					// damage get cancelled.
					if (!WGBukkit.getPlugin().canBuild(p, e.getLocation().getBlock()
							.getRelative(0, -1, 0))
							&& !p.hasPermission("SafeFrames.bypass")
							&& !p.isOp()) {
						p.sendMessage(main.pre + message);
						event.setCancelled(true);
					}
				}
			} else if (event.getDamager() instanceof Projectile
					&& ((Projectile) event.getDamager()).getShooter() instanceof Player
					&& (event.getDamager() instanceof Arrow
					|| event.getDamager() instanceof Egg
					|| event.getDamager() instanceof EnderPearl
					|| event.getDamager() instanceof Fish
					|| event.getDamager() instanceof Snowball
					|| event.getDamager() instanceof ThrownExpBottle
					|| event.getDamager() instanceof ThrownPotion)) {
				Projectile pro = (Projectile) event.getDamager();
				// Only player-fired projectiles hitting frames are checked; others go on to the
				// region check below.
				if (e instanceof ItemFrame) {
					Player p = (Player) pro.getShooter();
					if (!WGBukkit.getPlugin().canBuild(p, e.getLocation().getBlock()
							.getRelative(0, -1, 0))
							&& !p.hasPermission("SafeFrames.bypass")
							&& !p.isOp()) {
						p.sendMessage(main.pre + message);
						event.setCancelled(true);
					}
				}
			} else if (event.getDamager() instanceof Arrow ||
					event.getDamager() instanceof Fish || 
					event.getDamager() instanceof Fireball ||
					event.getDamager() instanceof LargeFireball ||
					event.getDamager() instanceof SmallFireball ||
					event.getDamager() instanceof Snowball ||
					event.getDamager() instanceof WitherSkull ||
					event.getDamager() instanceof ThrownPotion) {
				// Other projectiles that hit a frame are removed inside any WorldGuard region
				Projectile pro = (Projectile) event.getDamager();
				Vector v = new Vector(e.getLocation().getX(),
						e.getLocation().getY(),
						e.getLocation().getZ());
				// Any region at the frame's coordinates removes the projectile and cancels the
				// damage.
				if (e instanceof ItemFrame && getWorldGuard().getRegionManager(e.getWorld()).getApplicableRegions(v).size() > 0) {
					pro.remove();
					event.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public static void onPlayerMove(PlayerMoveEvent movevt) {
		// Runs the delayed world lookup once, on the first move event after startup.
		if (wcheck) {
			getWorlds();
			wcheck = false;
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent pevt) {
		Player p = pevt.getPlayer();
		// ver is the update result passed to the constructor; check is the updater setting from
		// the config.
		if (p.hasPermission("SafeFrames.update") || p.isOp()) {
			if (check) {
				if (ver) {
					p.sendMessage(main.pre + "You are using the latest version!");
				} else {
					p.sendMessage(main.pre + "You're not using the latest version!");
					p.sendMessage(main.pre + "Link: " + plugin.getDescription()
							.getWebsite());
				}
			} else {
				p.sendMessage(main.pre + "Not checked for updates, because of your config");
			}
		}
	}
	
	@EventHandler
	public void onPluginLoad(PluginEnableEvent pluevt) {
        // Looks up worlds again when either of these plugins enables, and clears wcheck so the
        // move handler skips its own lookup.
        if(pluevt.getPlugin().getName().equals("Multiverse-Core")||pluevt.getPlugin().getName().equals("MultiWorld")) {
            getWorlds();
            wcheck = false;
        }
    }
	
}
