/*
 * Runs the plug-in from target/classes in the stand-in server, in a new folder for each test.
 */
package me.torveren.sf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public abstract class ServerTest {

	/** A region around the block below a frame at 5 65 5, with bea its member. */
	static final String REGION = "region world spawn 0 60 0 10 70 10 bea";
	static final String DENIED = main.pre + "\u00a7cYou aren't allowed to break an ItemFrame here.";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@Before
	public void capture() {
		// A closed port on this machine: no test asks the public update page.
		System.setProperty("sf.updates", "http://127.0.0.1:1");
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void release() {
		System.setOut(console);
	}

	/** Starts the server with the plug-in, runs the lines and gives back all that was printed. */
	String start(String... lines) throws Exception {
		server = new StandInServer(folder.getRoot());
		server.load(new File("target/classes"));
		return run(lines);
	}

	/** Runs console lines and gives back what was printed since the last call. */
	String run(String... lines) {
		for (String line : lines) {
			server.console(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		out.reset();
		return printed;
	}

	boolean cancelled(String damage) {
		return run(damage).contains("cancelled: true");
	}

	/** Writes the plug-in's config.yml, for the next start or reload. */
	void config(boolean updates, String worlds, String message) throws Exception {
		File file = new File(folder.getRoot(), "plugins/SafeFrames/config.yml");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), ("Config:\n  updater:\n    ShouldThePluginCheckUpdates?: " + updates
				+ "\n  protected:\n    worlds: '" + worlds + "'\n  Output:\n    String: '" + message + "'\n")
				.getBytes(StandardCharsets.UTF_8));
	}
}
