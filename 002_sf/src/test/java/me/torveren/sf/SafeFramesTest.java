package me.torveren.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

public class SafeFramesTest extends ServerTest {

	@Test
	public void enableWritesTheDefaultConfig() throws Exception {
		start();
		FileConfiguration config = YamlConfiguration
				.loadConfiguration(new File(folder.getRoot(), "plugins/SafeFrames/config.yml"));
		// No config.yml exists before start, so these are the values the plug-in saves on enable.
		assertTrue(config.getBoolean("Config.updater.ShouldThePluginCheckUpdates?"));
		assertEquals("world, world_nether, world_the_end", config.getString("Config.protected.worlds"));
		assertEquals("&cYou aren't allowed to break an ItemFrame here.", config.getString("Config.Output.String"));
	}

	@Test
	public void consoleCommands() throws Exception {
		String out = start("sf", "sf info", "safeframes reload");
		assertTrue(out.contains("[SafeFrames] /sf reload | /safeframes reload\n"));
		assertTrue(out.contains("[SafeFrames] Version: 1.2\n[SafeFrames] Author: Alex Sample\n"
				+ "[SafeFrames] Website: https://example.org/safeframes\n"));
		// The reload reply is the last line, after the help and info output of the earlier lines.
		assertTrue(out.endsWith("[SafeFrames] Config successfully reloaded\n"));
	}

	@Test
	public void playerCommandsNeedTheirPermission() throws Exception {
		start("join bea SafeFrames.info", "join cy SafeFrames.reload", "join alex");
		assertTrue(run("as bea sf").contains("[bea] " + main.pre + " - reloads the config\n"));
		assertTrue(run("as bea sf info").contains("[bea] " + main.pre + "Name: SafeFrames\n"));
		// The info permission does not cover reload.
		assertEquals("[bea] " + main.pre + "Not enough permission to execute this command: \"/sf reload\"\n",
				run("as bea sf reload"));
		assertEquals("[cy] " + main.pre + "Config successfully reloaded\n", run("as cy safeframes reload"));
		// Even the bare /sf needs a permission, so alex, with none, is refused.
		assertEquals("[alex] " + main.pre + "Not enough permission to execute this command: \"/sf\"\n",
				run("as alex sf"));
	}

	@Test
	public void unknownSubcommandPrintsTheUsage() throws Exception {
		start("join bea SafeFrames.info");
		// The console gets the usage without a name prefix, since the command returned false for
		// an unknown subcommand.
		assertEquals("/sf [info|reload]\n", run("sf what"));
		// An extra word after info also counts as unknown, and the usage shows the label that was
		// typed.
		assertEquals("[bea] /safeframes [info|reload]\n", run("as bea safeframes info now"));
	}

	@Test
	public void joinNoticeWhenUpdatesAreOff() throws Exception {
		// Written before start, so the plug-in enables with updates off.
		config(false, "world", "&cNo");
		assertTrue(start().contains("[SafeFrames] Not checked for updates\n"));
		assertEquals("op1 joined\n[op1] " + main.pre + "Not checked for updates, because of your config\n",
				run("join op1 op"));
		// Only an op is told why updates were not checked.
		assertEquals("alex joined\n", run("join alex"));
	}

	@Test
	public void worldListIsReadOnTheFirstMoveAndWhenAWorldPluginEnables() throws Exception {
		config(false, "world_nether, lost", "&cNo");
		start("join alex", "region world r 0 0 0 9 9 9", "region world_nether r 0 0 0 9 9 9");
		// Before the first move a frame in world is still protected, although world is missing
		// from the written list.
		assertTrue(cancelled("damage alex ItemFrame world 5 5 5"));
		// The first move reads the list; lost has no world yet, so it is warned about and left
		// out.
		assertTrue(run("move alex").contains("[WARNING] [SafeFrames] Could not find world: lost\n"));
		assertFalse(cancelled("damage alex ItemFrame world 5 5 5"));
		assertTrue(cancelled("damage alex ItemFrame world_nether 5 5 5"));
		// The world lost now exists, but the list is not read again yet, so its region does not
		// protect frames.
		run("world lost", "region lost r 0 0 0 9 9 9");
		assertFalse(cancelled("damage alex ItemFrame lost 5 5 5"));
		// Enabling a plug-in named Multiverse-Core has the list read again, and lost is found this
		// time.
		run("enable Multiverse-Core");
		assertTrue(cancelled("damage alex ItemFrame lost 5 5 5"));
		// After a reload, +ALL protects world again.
		config(false, "+ALL", "&cNo");
		run("sf reload");
		assertTrue(cancelled("damage alex ItemFrame world 5 5 5"));
	}

	@Test
	public void reloadPutsAChangedMessageIntoEffect() throws Exception {
		start("join alex", REGION);
		config(true, "world", "&eHands off");
		run("sf reload");
		// The ampersand code in the message becomes the section-sign colour code.
		assertEquals("[alex] " + main.pre + "\u00a7eHands off\ncancelled: true\n", run("damage alex ItemFrame world 5 65 5"));
	}

	@Test
	public void playersMayNotBreakFramesWhereTheyMayNotBuild() throws Exception {
		start("join alex", "join bea", "join cy SafeFrames.bypass", "join dee op", REGION, "world extra",
				"region extra r 0 60 0 10 70 10", "move alex");
		assertEquals("[alex] " + DENIED + "\ncancelled: true\n", run("damage alex ItemFrame world 5 65 5"));
		// Build rights are those of the block below the frame.
		assertFalse(cancelled("damage alex ItemFrame world 5 60 5"));
		// bea is a member of the region.
		assertFalse(cancelled("damage bea ItemFrame world 5 65 5"));
		// cy holds the bypass permission.
		assertFalse(cancelled("damage cy ItemFrame world 5 65 5"));
		// dee is an op.
		assertFalse(cancelled("damage dee ItemFrame world 5 65 5"));
		// extra is not among the default protected worlds, so its region does not matter here.
		assertFalse(cancelled("damage alex ItemFrame extra 5 65 5"));
	}

	@Test
	public void projectilesShotByPlayersAreRefusedAlike() throws Exception {
		start("join alex", "join bea", REGION);
		assertEquals("[alex] " + DENIED + "\ncancelled: true, projectile removed: false\n",
				run("damage Arrow:alex ItemFrame world 5 65 5"));
		assertFalse(cancelled("damage Snowball:bea ItemFrame world 5 65 5"));
	}

	@Test
	public void strayProjectilesHittingFramesAreRemovedInsideRegions() throws Exception {
		start(REGION);
		assertEquals("cancelled: true, projectile removed: true\n", run("damage Arrow ItemFrame world 5 65 5"));
		// Only frames are guarded: a fireball hitting a creeper inside the region passes.
		assertFalse(cancelled("damage Fireball Creeper world 5 65 5"));
		// Outside the region a stray wither skull is neither stopped nor removed.
		assertEquals("cancelled: false, projectile removed: false\n",
				run("damage WitherSkull ItemFrame world 50 65 50"));
	}
}
