/*
 * Checks the update messages against a local HTTP page that lists chosen file names, and with no
 * page at all. The newest listed name decides whether version 1.2 shows as old or latest, and an
 * op who joins is told the same.
 */
package me.torveren.sf;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdatePage;

public class UpdateTest extends ServerTest {

	private HttpServer page;

	@After
	public void stopPage() {
		// In noPageRunning no page is started, so the field stays null.
		if (page != null) {
			page.stop(0);
		}
	}

	/** Starts the stand-in update page with these files, then the server with an op joining. */
	private String startWithFiles(String... names) throws Exception {
		page = UpdatePage.start(0, "71754", names);
		// Replaces the closed address set before each test, so the plug-in asks this page.
		System.setProperty("sf.updates", "http://127.0.0.1:" + page.getAddress().getPort());
		return start("sf info", "join op1 op");
	}

	@Test
	public void newerVersionListed() throws Exception {
		// The last name listed counts as the newest, since the update check takes the final file.
		String out = startWithFiles("SafeFrames v1.1", "SafeFrames v1.3");
		assertTrue(out.contains("[SafeFrames] A new version is out: SafeFrames v1.3, download it here: http://127.0.0.1:"
				+ page.getAddress().getPort() + "/files/SafeFrames-v1.3.jar\n"));
		assertTrue(out.contains("[SafeFrames] Version: 1.2 [OLD]\n"));
		assertTrue(out.contains("[op1] " + main.pre + "You're not using the latest version!\n[op1] " + main.pre
				+ "Link: https://example.org/safeframes\n"));
	}

	@Test
	public void sameVersionListed() throws Exception {
		String out = startWithFiles("SafeFrames v1.2");
		assertTrue(out.contains("[SafeFrames] You got the latest version\n"));
		assertTrue(out.contains("[SafeFrames] Version: 1.2 [LATEST]\n"));
		assertTrue(out.contains("[op1] " + main.pre + "You are using the latest version!\n"));
	}

	@Test
	public void noPageRunning() throws Exception {
		String out = start("join alex", "region world r 0 60 0 10 70 10");
		assertTrue(out.contains("[SafeFrames] Can't connect to update page, is it down?\n"));
		// Without an update page the plug-in still protects frames.
		assertTrue(cancelled("damage alex ItemFrame world 5 65 5"));
	}
}
