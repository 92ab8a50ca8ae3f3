package com.synedex.ecarnet;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.Shadows;

/** Runs the main looper until the app's threads have made the condition true, or fails after ten seconds. */
public class Await {
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			// Idling first delivers whatever background threads have posted before the condition
			// is checked.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		// Checked once more after the deadline so a condition met during the last sleep still
		// passes.
		assertTrue("timed out", condition.call());
	}
}
