package me.torveren.sf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Part 001's Events, loaded with part 002's main as its jar packs them. */
public class FramesTest extends ServerTest {

	@Test
	public void explosionsInsideRegionsAreCancelled() throws Exception {
		start(REGION);
		assertTrue(cancelled("damage Creeper ItemFrame world 5 65 5 ENTITY_EXPLOSION"));
		// The point 50 65 50 lies outside the region's 0 to 10 bounds, so the same blast is let
		// through.
		assertFalse(cancelled("damage Creeper ItemFrame world 50 65 50 ENTITY_EXPLOSION"));
		assertFalse(cancelled("damage Creeper Painting world 5 65 5 BLOCK_EXPLOSION"));
	}

	@Test
	public void arrowsThatNoPlayerShotAreRemovedInsideRegions() throws Exception {
		start(REGION);
		assertEquals("cancelled: true, projectile removed: true\n", run("damage Arrow ItemFrame world 5 65 5"));
		assertEquals("cancelled: false, projectile removed: false\n", run("damage Arrow ItemFrame world 50 65 50"));
	}

	@Test
	public void playersWhoMayNotBuildAreStillRefused() throws Exception {
		start("join alex", "join bea", REGION);
		assertEquals("[alex] " + DENIED + "\ncancelled: true\n", run("damage alex ItemFrame world 5 65 5"));
		// bea is the region's member, so her hit on the frame goes through.
		assertFalse(cancelled("damage bea ItemFrame world 5 65 5"));
	}
}
