/*
 * Runs the activity's startup once with ShadowLog writing every log line to standard output, so
 * the startup sequence can be read on the console; it asserts nothing.
 */
package com.tencent.tmgp.ldfs.zyj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as Android does, with the app's log on the console:
 * mvn -B test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ZuoYaoJi.class).setup();
	}
}
