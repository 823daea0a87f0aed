/*
 * Checks the splash's timed handoff: the main screen opens once three seconds of main-looper time
 * pass, and pressing back first leaves nothing opened.
 */
package com.lormerex.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMainActivityAfterThreeSeconds() {
		ActivityController<PoweredByLormerexActivity> splash =
				Robolectric.buildActivity(PoweredByLormerexActivity.class).setup();
		// At 2900 ms, just short of the delay, nothing has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());

		// 100 ms more reaches 3000 ms in total, so the start fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent started = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void backDuringSplashOpensNothing() {
		ActivityController<PoweredByLormerexActivity> splash =
				Robolectric.buildActivity(PoweredByLormerexActivity.class).setup();
		// With back pressed before the delay, even a full three seconds opens nothing.
		splash.get().onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
