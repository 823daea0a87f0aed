/*
 * Checks MainActivity under Robolectric through the shared record preferences, the intents it
 * starts, its dialogs and its tell-a-friend popup. Each test builds a fresh activity; helpers open
 * the popup, unwrap chooser intents, read which drawable a view's background came from, and click
 * buttons in the latest dialog. Started and stopped services are read from the shadow's queues, so
 * a test drains earlier entries before checking the next.
 */
package com.lormerex.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.lormerex.callrecorder.service.CallRecordingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE);
	}

	@Test
	public void firstRunWritesDefaultsStartsRecordingAndShowsTheCounter() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A first run writes these string defaults and creates the save folder before starting the
		// recording service.
		assertEquals("All", prefs().getString("recordcalls", ""));
		assertEquals("true", prefs().getString("callrecordstatus", ""));
		assertEquals("true", prefs().getString("disconnectask", ""));
		assertTrue(new File(prefs().getString("savepath", "")).isDirectory());
		assertTrue(prefs().getString("savepath", "").endsWith("/Advance Call Recorder"));
		assertEquals(CallRecordingService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		// The unseen counter badge is hidden while counter is 0 and shows the number once it is
		// positive, as with 3 below.
		assertEquals(View.GONE, main.notificationcounter.getVisibility());

		prefs().edit().putInt("counter", 3).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, main.notificationcounter.getVisibility());
		assertEquals("3", main.notificationcounter.getText().toString());
	}

	@Test
	public void switchAsksThenStopsAndStartsRecording() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Drains the first-run service start so the later getNextStartedService sees only the one
		// the switch causes.
		shadowOf(main).getNextStartedService();

		main.callstatus.performClick();
		assertEquals("Do you want to deactivate recording ?", dialogText());
		// No leaves the status true, the stop art in place and the service running.
		click(R.id.nostartstopdialog);
		assertEquals("true", prefs().getString("callrecordstatus", ""));
		assertEquals(R.drawable.stoprecording, art(main));
		assertNull(shadowOf(main).getNextStoppedService());

		main.callstatus.performClick();
		// Yes flips status to false, shows the start art and stops the service; the next press
		// asks the opposite question.
		click(R.id.yesstartstopdialog);
		assertEquals("false", prefs().getString("callrecordstatus", ""));
		assertEquals(R.drawable.startrecording, art(main));
		assertEquals(CallRecordingService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());

		main.callstatus.performClick();
		assertEquals("Do you want to activate recording ?", dialogText());
		click(R.id.yesstartstopdialog);
		assertEquals("true", prefs().getString("callrecordstatus", ""));
		assertEquals(R.drawable.stoprecording, art(main));
		assertEquals(CallRecordingService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void tellAFriendSharesByEmailWhatsAppAndFacebook() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		popupButton(main, R.id.email).performClick();
		Intent send = chosen(main);
		assertEquals("message/rfc822", send.getType());
		// The email chooser wraps a message/rfc822 send whose text mentions the app, and the popup
		// closes after each share button.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("call recorder"));
		assertFalse(main.popupWindow.isShowing());

		popupButton(main, R.id.watapp).performClick();
		send = chosen(main);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The second share is aimed straight at one messaging app by package name.
		assertEquals("com.whatsapp", send.getPackage());
		assertFalse(main.popupWindow.isShowing());

		popupButton(main, R.id.facebook).performClick();
		// MainActivity keeps its Facebook session in a static field; after posting it is logged
		// out, so the test logs in again to read the feed back.
		Facebook facebook = MainActivity.facebook;
		assertFalse("logged out after the post", facebook.isSessionValid());
		facebook.authorize(main, new String[0], Facebook.FORCE_DIALOG_AUTH,
				new Facebook.DialogListener() {
					public void onComplete(Bundle values) {}
					public void onFacebookError(FacebookError e) {}
					public void onError(DialogError e) {}
					public void onCancel() {}
				});
		assertTrue(facebook.request("me/feed").contains("Download this cool new call recorder"));

		popupButton(main, R.id.closefriendpop).performClick();
		assertFalse(main.popupWindow.isShowing());
		// Only reopens the popup, so the Back press below has one to close.
		popupButton(main, R.id.email);
		main.onBackPressed();
		assertFalse(main.popupWindow.isShowing());
		// Back with the popup showing closes it without finishing the activity.
		assertFalse(main.isFinishing());
	}

	@Test
	public void storeLinksAndAboutUs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.ourotherapps.performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Both store buttons start VIEW intents: one to the developer's app list, one to this
		// package's detail page.
		assertTrue(view.getDataString().contains("/store/apps/developer"));
		main.rateus.performClick();
		view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("details?id=com.lormerex.callrecorder.ui"));

		main.aboutus.performClick();
		Intent about = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
		// About Us finishes MainActivity, and AboutUs' Back starts MainActivity again before
		// finishing itself.
		assertTrue(main.isFinishing());
		AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
		aboutUs.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(aboutUs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(aboutUs.isFinishing());
	}

	private View popupButton(MainActivity main, int id) {
		main.tellafriend.performClick();
		assertTrue(main.popupWindow.isShowing());
		// Each call reopens the popup through the tell-a-friend button and checks it is showing.
		return main.popupWindow.getContentView().findViewById(id);
	}

	private Intent chosen(MainActivity main) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// ACTION_CHOOSER carries the real send intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private int art(MainActivity main) {
		// The resource id the background drawable was created from, which tells the start and stop
		// art apart.
		return shadowOf(main.callstatus.getBackground()).getCreatedFromResId();
	}

	private String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.startdailogtext)).getText().toString();
	}

	private void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}
}
