// Stand-in for a Bukkit game server: the host that loads plug-ins, hands them events and reads console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent.DamageCause;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sk89q.worldedit.Vector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

public class StandInServer {

	private final File folder;
	private final Server server = new Server();
	private final WorldGuardPlugin worldGuard = new WorldGuardPlugin();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final CommandSender console = message -> System.out.println(message);

	/** Starts a server in the folder, with its three worlds and WorldGuard; the log goes to the console. */
	public StandInServer(File folder) {
		this.folder = folder;
		Bukkit.setServer(server);
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			// Each log record prints as its level in brackets and its message, with no time,
			// unlike a real server console.
			root.removeHandler(handler);
		}
		root.addHandler(new ConsoleHandler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		});
		for (String world : new String[] { "world", "world_nether", "world_the_end" }) {
			server.addWorld(world);
		}
		enable(worldGuard, description("WorldGuard"));
	}

	private static PluginDescriptionFile description(String name) {
		return new PluginDescriptionFile(Collections.singletonMap("name", name));
	}

	private void enable(JavaPlugin plugin, PluginDescriptionFile description) {
		plugin.init(description, new File(folder, "plugins/" + description.getName()));
		server.getPluginManager().addPlugin(plugin);
		plugin.setEnabled(true);
		System.out.println(description.getName() + " enabled");
		server.getPluginManager().callEvent(new PluginEnableEvent(plugin));
	}

	/** Loads a plug-in, from a jar or a classes folder, by its plugin.yml, and enables it. */
	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		for (Object command : description.getCommands().keySet()) {
			// Only command names are registered; aliases in plugin.yml are not, unlike Bukkit,
			// which registers them too.
			commands.put(command.toString().toLowerCase(), plugin);
		}
		enable(plugin, description);
	}

	/** Reads console lines until stop or the end of input, then disables every plug-in. */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				if (!line.trim().isEmpty()) {
					console(line.trim());
				}
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
		for (Plugin plugin : server.getPluginManager().getPlugins()) {
			((JavaPlugin) plugin).setEnabled(false);
		}
	}

	/** Carries out one console line; see the README for what each does. */
	public void console(String line) {
		String[] words = line.split(" +");
		switch (words[0]) {
		case "world":
			server.addWorld(words[1]);
			System.out.println("World " + words[1] + " added");
			break;
		case "enable":
			enable(new JavaPlugin(), description(words[1]));
			break;
		case "region":
			worldGuard.getRegionManager(world(words[1])).addRegion(new ProtectedCuboidRegion(vector(words, 3),
					vector(words, 6), Arrays.asList(words).subList(9, words.length)));
			System.out.println("Region " + words[2] + " added in " + words[1]);
			break;
		case "join":
			// Every joined player stands at 0 64 0 in world, unlike a real server, where a player
			// joins at a saved spot or the spawn.
			Thing thing = new Thing(words[1], new Location(world("world"), 0, 64, 0));
			for (String word : Arrays.copyOfRange(words, 2, words.length)) {
				if (word.equals("op")) {
					thing.op = true;
				} else {
					thing.permissions.add(word.toLowerCase());
				}
			}
			Player player = (Player) entity("Player", thing);
			players.put(words[1], player);
			System.out.println(words[1] + " joined");
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			break;
		case "move":
			System.out.println(player(words[1]).getName() + " moved");
			// The event names no player and no from or to location, unlike Bukkit, where each
			// PlayerMoveEvent carries all three.
			server.getPluginManager().callEvent(new PlayerMoveEvent());
			break;
		case "as":
			command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			break;
		case "damage":
			damage(words);
			break;
		default:
			command(console, words);
		}
	}

	/** damage DAMAGER TARGET WORLD X Y Z [CAUSE]; prints whether the damage was cancelled. */
	private void damage(String[] words) {
		Location at = new Location(world(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]),
				Double.parseDouble(words[6]));
		String[] shot = words[1].split(":");
		Thing thing = new Thing(shot[0], at);
		if (shot.length > 1) {
			thing.shooter = player(shot[1]);
		}
		Entity damager = players.containsKey(words[1]) ? players.get(words[1]) : entity(shot[0], thing);
		DamageCause cause = words.length > 7 ? DamageCause.valueOf(words[7])
				: damager instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK;
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager,
				entity(words[2], new Thing(words[2], at)), cause);
		server.getPluginManager().callEvent(event);
		System.out.println("cancelled: " + event.isCancelled()
				+ (damager instanceof Projectile ? ", projectile removed: " + thing.removed : ""));
	}

	private void command(CommandSender sender, String[] words) {
		String name = words[0].toLowerCase();
		JavaPlugin plugin = commands.get(name);
		if (plugin == null) {
			sender.sendMessage("Unknown command: " + words[0]);
		} else if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			Map<?, ?> command = (Map<?, ?>) plugin.getDescription().getCommands().get(name);
			sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		}
	}

	private World world(String name) {
		return Objects.requireNonNull(server.getWorld(name), "no world " + name);
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player " + name);
	}

	private static Vector vector(String[] words, int from) {
		return new Vector(Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]),
				Double.parseDouble(words[from + 2]));
	}

	/** An entity of the org.bukkit.entity type of that name, or a plain entity for any other name. */
	private static Entity entity(String type, Thing thing) {
		Class<?> kind;
		try {
			kind = Class.forName("org.bukkit.entity." + type);
		} catch (ClassNotFoundException e) {
			kind = Entity.class;
		}
		return (Entity) Proxy.newProxyInstance(Entity.class.getClassLoader(), new Class<?>[] { kind }, thing);
	}

	/** What an entity or a player answers; a player's messages print as [NAME] text. */
	private static class Thing implements InvocationHandler {

		final String name;
		final Location location;
		final Set<String> permissions = new HashSet<>();
		boolean op, removed;
		Entity shooter;

		Thing(String name, Location location) {
			this.name = name;
			this.location = location;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getName":
			case "toString":
				return name;
			case "isOp":
				return op;
			case "hasPermission":
				// Ops have every permission, as the plug-in's permissions default to op.
				return op || permissions.contains(args[0].toString().toLowerCase());
			case "sendMessage":
				System.out.println("[" + name + "] " + args[0]);
				return null;
			case "getLocation":
				return location;
			case "getWorld":
				return location.getWorld();
			case "getShooter":
				return shooter;
			case "remove":
				removed = true;
				return null;
			default:
				// Any other interface method throws, unlike a real entity, which answers all of
				// them.
				throw new UnsupportedOperationException(method.getName());
			}
		}
	}

	public static void main(String[] args) throws Exception {
		StandInServer host = new StandInServer(new File("."));
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			host.load(jar);
		}
		host.run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
