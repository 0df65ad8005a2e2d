/*
 * Guards item frames against damage inside WorldGuard-protected areas and tells staff about update
 * status. The constructor loads settings through reConfig and registers the listener, and reConfig
 * can be called again to reload them. The protected-world list is built lazily, on the first
 * player move or when a world-management plugin enables, because named worlds may not exist yet at
 * startup. Until then allworlds stays true, so every world is treated as protected. The damage
 * handler sorts each hit on a frame into player, explosion, player-shot projectile or other
 * projectile cases.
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

/**
 * All state except ver and plugin is static, so the static helpers reConfig, getWorlds and
 * getWorld share it with the handlers.
 */
public class Events implements Listener
{

	/*
	 * How many worlds can users protect?
	 */
	static final int WORLDMAX = 100;
	
	
	static FileConfiguration config;
	static File cfile;
	
	static Logger log = Logger.getLogger("Minecraft");
	
	
	/**
	 * wcheck true means the world list has not been built yet; check holds the updater setting and
	 * message the colored denial text.
	 */
	public static boolean wcheck, allworlds, check;
	public static String message;
	
	/**
	 * Filled by position in the configured name list, so a name that cannot be resolved leaves a
	 * null gap at its index.
	 */
	public static World[] worlds = new World[WORLDMAX];
	public static String pre =  ChatColor.GREEN + main.pre + ChatColor.RED;
	
	
	boolean ver;
	
	private main plugin;
	
	
	/* Defaults */
    public Events(main plugin, boolean version, FileConfiguration conf, File cf)
    {
		this.plugin = plugin;
		Events.config = this.plugin.getConfig();
		Events.wcheck = true;
		Events.cfile = cf;
		// wcheck is set true first, so this call skips getWorlds while worlds may still be
		// missing.
		Events.reConfig();
		Events.allworlds = true;
		this.ver = version;
				
		this.plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

	
    /* Re-Config the settings (look in config file). */
    public static void reConfig()
    {
    	config = YamlConfiguration.loadConfiguration(cfile);
    	check = config.getBoolean("Config.updater.ShouldThePluginCheckUpdates?");
     	message = main.getColor(config.getString("Config.Output.String"));
    	// After the first lazy load, a reload also rebuilds the world list from the new file.
    	if (!wcheck) 
    		getWorlds();
    }
    
    
    /* Worlds */
    static void getWorlds()
    {
    	allworlds = false;
    	// The list is split on comma plus space, e.g. "world, world_nether" gives worlds[0] and
    	// worlds[1]; a name without the space after the comma stays joined to its neighbour.
    	String[] worldNames = config.getString("Config.protected.worlds").split(", ");
    	
    	// Clears entries from an earlier load so removed worlds stop matching.
    	Arrays.fill(worlds, null);
    	
    	for (int i = 0; i < worldNames.length; i++)
    		if (worldNames[i].equals("+ALL"))
    		{
    			// "+ALL" anywhere in the list protects every world and stops reading further
    			// names.
    			allworlds = true;
    			break;
    		}
    		else
    			if(Bukkit.getWorld(worldNames[i]) == null) { log.warning(main.prec + "Could not find world: " + worldNames[i]); }
    			else worlds[i] = Bukkit.getWorld(worldNames[i]);
    }
    
    
    /* Get WorldGuard. */
    public static WorldGuardPlugin getWorldGuard()
    { 
      Plugin wgPlugin = Bukkit.getServer().getPluginManager().getPlugin("WorldGuard");
      // Returns the plugin only when it is present, of the expected type and enabled; otherwise
      // logs and yields null.
      if (wgPlugin != null && wgPlugin instanceof WorldGuardPlugin && wgPlugin.isEnabled())
    	  return (WorldGuardPlugin) wgPlugin;
      log.warning("WorldGuard not found!");
      return null;
    }
    
    
    /* Is the world protected? */
    public static boolean getWorld(World pworld)
    {
    	// With allworlds set, the first pass returns true; otherwise each slot is compared by
    	// identity with the world.
    	for (int i = 0; i < worlds.length; i++)
    		if (allworlds || pworld == worlds[i]) 
    			return true;
    	return false;
    }
   
    
    /* Breaking code. */
	@EventHandler
	public void blockBreak(EntityDamageByEntityEvent event)
	{
		Entity e = event.getEntity();
		
		if(getWorld(e.getWorld()))
		 if(e instanceof ItemFrame)
			if (event.getDamager() instanceof Player)
			{
				/* When the damager is a player */
				Player p = (Player)event.getDamager();
				    // Permission is tested on the block one below the frame's location; the hit is
				    // cancelled only when the player cannot build there, lacks the bypass
				    // permission and is not op.
				    if (!WGBukkit.getPlugin().canBuild(p, e.getLocation().getBlock().getRelative(0, -1, 0)) && !p.hasPermission("SafeFrames.bypass") && !p.isOp()) 
				    {
				    	p.sendMessage(main.pre + message);
				    	event.setCancelled(true);
				    }
				}
			else 
				/* when explosions hit an item frame */
			    if ((event.getCause().name().equalsIgnoreCase("ENTITY_EXPLOSION")) || (event.getCause().name().equalsIgnoreCase("BLOCK_EXPLOSION")))
			    {
			    	Vector v = new Vector(e.getLocation().getX(), e.getLocation().getY(), e.getLocation().getZ());
			    	// Any applicable region at the frame's position cancels an explosion, whatever
			    	// that region's flags are.
			    	if (getWorldGuard().getRegionManager(e.getWorld()).getApplicableRegions(v).size() > 0) event.setCancelled(true);
			    }
			    else
			    	/* Projectile shot by a player */
			    	if ((event.getDamager() instanceof Projectile) &&
			    			(((Projectile)event.getDamager()).getShooter() instanceof Player) && 
			    			(((event.getDamager() instanceof Arrow)) || 
			    			((event.getDamager() instanceof Egg)) || 
			    			((event.getDamager() instanceof EnderPearl)) || 
			    			((event.getDamager() instanceof Fish)) || 
			    			((event.getDamager() instanceof Snowball)) || 
			    			((event.getDamager() instanceof ThrownExpBottle)) || 
			    			((event.getDamager() instanceof ThrownPotion))))
			    	{
					    Projectile pro = (Projectile)event.getDamager();
					    Player p = (Player)pro.getShooter();
					    // Same build, bypass and op test as a direct player hit, applied to the
					    // shooter.
					    if (!WGBukkit.getPlugin().canBuild(p, e.getLocation().getBlock().getRelative(0, -1, 0)) && !p.hasPermission("SafeFrames.bypass") && !p.isOp()) 
					    {
					    	p.sendMessage(main.pre + message);
					    	event.setCancelled(true);
					    }
			    	}
				    else 
				    	/* Nope, not from a player */
				    	if (((event.getDamager() instanceof Arrow)) 
				    			|| ((event.getDamager() instanceof Egg)) 
				    			|| ((event.getDamager() instanceof Fireball)) 
				    			|| ((event.getDamager() instanceof EnderPearl)) 
				    			|| ((event.getDamager() instanceof Fish)) 
				    			|| ((event.getDamager() instanceof LargeFireball)) 
				    			|| ((event.getDamager() instanceof SmallFireball)) 
				    			|| ((event.getDamager() instanceof Snowball)) 
				    			|| ((event.getDamager() instanceof ThrownExpBottle)) 
				    			|| ((event.getDamager() instanceof WitherSkull)) 
				    			|| ((event.getDamager() instanceof ThrownPotion)))
				    	{
				    		
				    		Projectile pro = (Projectile)event.getDamager();
					    	Vector v = new Vector(e.getLocation().getX(), e.getLocation().getY(), e.getLocation().getZ());
					    	// Projectiles without a player shooter, including fireballs and wither
					    	// skulls, are removed as well as cancelled when the frame lies in any
					    	// region.
					    	if (getWorldGuard().getRegionManager(e.getWorld()).getApplicableRegions(v).size() > 0)
					    	{
					    		pro.remove();
					    		event.setCancelled(true);
					    	}
				    		
				    	}
	}
	
    

	@EventHandler
	public static void onPlayerMove(PlayerMoveEvent movevt)
	{
		if (wcheck)
		{
			// Runs once per load: clearing wcheck turns later moves into a single flag check.
			getWorlds();
			wcheck = false;
		}
	
	}
	
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent pevt)
	{
		Player p = pevt.getPlayer();
		
		// Only holders of the update permission or ops get a message; ver is the result passed to
		// the constructor.
		if(p.hasPermission("SafeFrames.update") || p.isOp())
			if(check)
				if(ver) p.sendMessage(main.pre + "You are using the latest version!");
				else 
				{
					p.sendMessage(main.pre + "You're not using the latest version!");
					p.sendMessage(main.pre + "Link: " + plugin.getDescription().getWebsite());
				}
			else
				p.sendMessage(main.pre + "Not checked for updates, because of your config");
	}
	
	
	/*
	 * Reload the protected worlds once a world management plugin has been enabled.
	 */
	
	@EventHandler
	public void onPluginLoad(PluginEnableEvent pluevt)
	{
		String name = pluevt.getPlugin().getName();
		// These plugins load extra worlds, so the list is rebuilt once they are enabled and the
		// lazy load on movement is skipped.
		if(name.equals("Multiverse-Core") || name.equals("MultiWorld"))
		{
			getWorlds();
			wcheck = false;
		}
	}
	
	
}
