/*
 * Runs the launch flow end to end under Robolectric and prints, rather than asserts, what the main
 * screen offers: its visible button labels, the recording state, the save path and any service it
 * started.
 */
package com.lormerex.callrecorder.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import phone.ContactsProvider;

/**
 * Starts the app as a phone would: the launcher opens the splash, which opens the main screen
 * after 3 s; prints what the main screen shows. Run with mvn -B test -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		// Registering the provider lets contact queries to ContactsContract.AUTHORITY be answered
		// during launch.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		PoweredByLormerexActivity splash =
				Robolectric.buildActivity(PoweredByLormerexActivity.class).setup().get();
		// Idling three seconds lets the splash's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent opened = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();

		System.out.println("Main screen of " + main.getString(R.string.app_name) + ":");
		print(main.findViewById(android.R.id.content));
		// A tag of "1" on the status view is read as off; any other tag, null included, prints on.
		System.out.println("Recording: " + ("1".equals(main.callstatus.getTag()) ? "off" : "on")
				+ ", saving to " + main.callrecord_sp.getString("savepath", ""));
		Intent service = shadowOf(main).getNextStartedService();
		System.out.println("Service started: "
				+ (service == null ? "none" : service.getComponent().getShortClassName()));
	}

	/**
	 * Only visible buttons are printed; visibility is not checked on groups, so a visible button
	 * inside a hidden layout still prints.
	 */
	private static void print(View view) {
		if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
