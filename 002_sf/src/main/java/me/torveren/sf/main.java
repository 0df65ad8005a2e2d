/*
 * Plugin entry point. On enable it writes the default config, compares the version read after
 * constructing Update with its own version when the config allows it, and then creates the Events
 * listener with that result. It handles /sf and /safeframes with info and reload, through one path
 * for the console and one for players. Reload calls Events.reConfig so the listener's shared
 * static state is refreshed, and getColor turns &-codes into chat colours.
 */
package me.torveren.sf;

import java.io.File;
import java.lang.module.ModuleDescriptor.Version;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {

	public static String versionout = "", version = "";

	/**
	 * Suffix shown by info: " [OLD]", " [LATEST]", or empty when no check ran.
	 */
	String ver = "";
	/**
	 * Starts as the config flag; after a comparison, true means up to date and false means
	 * outdated, and this is passed to Events as its version flag.
	 */
	boolean check;

	FileConfiguration config;
	File cfile;

	public static String pre = getColor("&6[&8SafeFrames&6]&a "), prec = "[SafeFrames] ";

	@Override
	public void onEnable() {
		config = this.getConfig();
		cfile = new File(this.getDataFolder(), "config.yml");
		// Defaults are written before the flag is read, so the updater key is always there.
		loadConfig();
		System.out.println(prec + "v" + this.getDescription().getVersion()
				+ " activated!");
		System.out.println(prec + "by Alex Sample!");
		check = config.getBoolean("Config.updater.ShouldThePluginCheckUpdates?");
		if (check) {
			new Update(71754);
			// This exact text is treated as "could not reach the update page".
			if (versionout.equals("There are no files for this project")) {
				System.out
						.println(prec + "Can't connect to update page, is it down?");
			} else {
				// Keeps the digits and dots from the first digit on and compares part by part: a
				// remote "1.10" or "2" is newer than a local "1.2", so the plugin is marked old.
				String s1 = version.replaceAll("^\\D+|[^0-9.]", "");
				String s2 = this.getDescription().getVersion()
						.replaceAll("^\\D+|[^0-9.]", "");
				if (Version.parse(s1).compareTo(Version.parse(s2)) > 0) {
					System.out.println(prec + versionout);
					ver = " [OLD]";
					check = false;
				} else {
					System.out
							.println(prec + "You got the latest version");
					ver = " [LATEST]";
					check = true;
				}
			}
		} else {
			System.out.println(prec + "Not checked for updates");
		}
		// Events registers itself as a listener in its constructor.
		new Events(this, check, config, cfile);

	}

	@Override
	public void onDisable() {

		System.out.println(prec + "deactivated!");
		System.out.println(prec + "by Alex Sample!");

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		if (cmd.getName().equalsIgnoreCase("sf")
				|| cmd.getName().equalsIgnoreCase("safeframes")) {
			// Console senders get their output on stdout and face no permission checks.
			if (!(sender instanceof Player)) {
				if (args.length == 0) {
					System.out.println(prec + "Available Commands:");
					System.out.println(prec + "/sf info | /safeframes info");
					System.out
							.println(prec + " - shows Information(Version, Author..)");
					System.out.println(prec + "/sf reload | /safeframes reload");
					System.out.println(prec + " - reloads the config");
					return true;
				} else if (args.length == 1) {
					if (args[0].equalsIgnoreCase("info")) {
						System.out.println(prec + "General Information:");
						System.out.println(prec + "Name: "
								+ this.getDescription().getName());
						System.out.println(prec + "Version: "
								+ this.getDescription().getVersion() + ver);
						System.out.println(prec + "Author: Alex Sample");
						System.out.println(prec + "Website: "
								+ this.getDescription().getWebsite());
						return true;
					} else if (args[0].equalsIgnoreCase("reload")) {
						// Refreshes only this class's copy; Events.reConfig loads its own copy
						// from the same file.
						config = YamlConfiguration.loadConfiguration(cfile);
						Events.reConfig();
						System.out.println(prec + "Config successfully reloaded");
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			}

			Player p = (Player) sender;

			// A player without permission still gets true back, so the server prints no usage text
			// on top of the denial.
			if (args.length == 0) {
				if (p.hasPermission("SafeFrames.info")) {
					p.sendMessage(pre + ChatColor.BLUE + ChatColor.BOLD
							+ "Available Commands:");
					p.sendMessage(pre + "/sf info | /safeframes info");
					p.sendMessage(pre + " - shows Information(Version, Author..)");
					p.sendMessage(pre + "/sf reload | /safeframes reload");
					p.sendMessage(pre + " - reloads the config");
					return true;
				} else {
					noPerm(cmd, args, p);
					return true;
				}
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("info")) {
					if (p.hasPermission("SafeFrames.info")) {
						p.sendMessage(pre + ChatColor.BLUE
								+ ChatColor.BOLD + "General Information:");
						p.sendMessage(pre + "Name: "
								+ this.getDescription().getName());
						p.sendMessage(pre + "Version: "
								+ this.getDescription().getVersion() + ver);
						p.sendMessage(pre + "Author: Alex Sample");
						p.sendMessage(pre + "Website: "
								+ this.getDescription().getWebsite());
						return true;
					} else {
						noPerm(cmd, args, p);
						return true;
					}
				} else if (args[0].equalsIgnoreCase("reload")) {
					if (p.hasPermission("SafeFrames.reload")) {
						config = YamlConfiguration.loadConfiguration(cfile);
						Events.reConfig();
						p.sendMessage(pre + "Config successfully reloaded");
						return true;
					} else {
						noPerm(cmd, args, p);
						return true;
					}
				}
			}

			// An unknown subcommand or more than one argument returns false, which makes the
			// server show usage.
			return false;
		}
		return false;
	}

	/**
	 * Rebuilds the typed arguments: ["a", "b"] becomes "[a, b]" through Arrays.toString and then "
	 * a b", giving "/sf a b". The name shown comes from cmd.getName rather than from the label the
	 * player typed.
	 */
	private void noPerm(Command cmd, String[] args, Player p) {
		String temp = "";
		if (args.length > 0) {
			temp = Arrays.toString(args);
			temp = temp.replace("[", " ");
			temp = temp.replace("]", "");
			temp = temp.replace(",", "");
		}
		p.sendMessage(pre + "Not enough permission to execute this command: "
				+ "\"/" + cmd.getName() + temp + "\"");
	}

	/**
	 * Each replaceAll treats the code as a regex, and only lowercase codes are matched: "&6["
	 * turns gold, but "&A" is left as it is.
	 */
	public static String getColor(String s) {
		s = s.replaceAll("&0", ChatColor.BLACK + "");
		s = s.replaceAll("&1", ChatColor.DARK_BLUE + "");
		s = s.replaceAll("&2", ChatColor.DARK_GREEN + "");
		s = s.replaceAll("&3", ChatColor.DARK_AQUA + "");
		s = s.replaceAll("&4", ChatColor.DARK_RED + "");
		s = s.replaceAll("&5", ChatColor.DARK_PURPLE + "");
		s = s.replaceAll("&6", ChatColor.GOLD + "");
		s = s.replaceAll("&7", ChatColor.GRAY + "");
		s = s.replaceAll("&8", ChatColor.DARK_GRAY + "");
		s = s.replaceAll("&9", ChatColor.BLUE + "");
		s = s.replaceAll("&a", ChatColor.GREEN + "");
		s = s.replaceAll("&b", ChatColor.AQUA + "");
		s = s.replaceAll("&c", ChatColor.RED + "");
		s = s.replaceAll("&d", ChatColor.LIGHT_PURPLE + "");
		s = s.replaceAll("&e", ChatColor.YELLOW + "");
		s = s.replaceAll("&f", ChatColor.WHITE + "");

		s = s.replaceAll("&k", ChatColor.MAGIC + "");
		s = s.replaceAll("&l", ChatColor.BOLD + "");
		s = s.replaceAll("&m", ChatColor.STRIKETHROUGH + "");
		s = s.replaceAll("&o", ChatColor.ITALIC + "");
		s = s.replaceAll("&n", ChatColor.UNDERLINE + "");

		s = s.replaceAll("&r", ChatColor.RESET + "");

		return s;
	}

	/**
	 * copyDefaults fills in any keys that are missing, and saveConfig writes the file, so cfile
	 * exists before Events loads it.
	 */
	private void loadConfig() {
		config.addDefault("Config.updater.ShouldThePluginCheckUpdates?", true);
		config.addDefault("Config.protected.worlds", "world, world_nether, world_the_end");
		config.addDefault("Config.Output.String", "&cYou aren't allowed to break an ItemFrame here.");
		config.options().copyDefaults(true);
		this.saveConfig();
	}

}
