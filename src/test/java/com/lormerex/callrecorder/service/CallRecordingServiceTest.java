/*
 * Drives CallRecordingService under Robolectric by sending the phone-state and outgoing-call
 * broadcasts a real call produces and idling the main looper after each. Setup starts the service
 * the way MainActivity does, so preferences hold the app's first-run defaults. call() plays one
 * call and creates an empty file at the service's chosen path so the save and discard branches
 * have something to keep or delete; tests then check the file, the notification table, the counter
 * preference, the posted notification and the save dialog.
 */
package com.lormerex.callrecorder.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.lormerex.callrecorder.database.DatabaseHandler;
import com.lormerex.callrecorder.ui.MainActivity;
import com.lormerex.callrecorder.ui.MyCallLogs;
import com.lormerex.callrecorder.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class CallRecordingServiceTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private SharedPreferences prefs;
	private Intent start;
	private ServiceController<CallRecordingService> controller;
	private CallRecordingService service;

	@Before
	public void startAsTheAppDoes() {
		// Registers a contacts provider with one seeded contact so its number resolves to a name;
		// other numbers come out as Unknown.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContactsProvider.addContact("5551234", "Alice");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Reuses the exact start intent MainActivity issued rather than building one.
		start = shadowOf(main).getNextStartedService();
		startService();
		prefs = context.getSharedPreferences("record", Context.MODE_PRIVATE);
	}

	@Test
	public void keptIncomingCallIsSavedWithRowCounterAndNotification() throws Exception {
		File recording = call(true, "5551234");
		assertEquals("Do you want to save this call ?", dialogText());
		click(R.id.yesstartstopdialog);

		assertEquals(prefs.getString("savepath", ""), recording.getParent());
		assertTrue(recording.getName(), recording.getName()
				.matches("Aliceend5551234 \\d+ \\d+ \\d+ \\d+ \\d+ \\d{4} in \\.AMR"));
		assertTrue(recording.exists());
		// The name splits on spaces into name-end-number, hour, minute, second, day, zero-based
		// month and year; for 14 5 9 3 0 2013 the row must read 14:5:9 and 3/1/2013.
		String[] f = recording.getName().split(" ");
		Cursor row = new DatabaseHandler(context).getNotificationTable();
		assertTrue(row.moveToFirst());
		assertEquals("5551234", row.getString(0));
		assertEquals(f[1] + ":" + f[2] + ":" + f[3], row.getString(1));
		assertEquals(f[4] + "/" + (Integer.parseInt(f[5]) + 1) + "/" + f[6], row.getString(2));
		assertEquals(1, prefs.getInt("counter", 0));

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		View shown = n.contentView.apply(context, null);
		assertEquals("Alice", ((TextView) shown.findViewById(R.id.title)).getText().toString());
		assertEquals("5551234", ((TextView) shown.findViewById(R.id.text)).getText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MyCallLogs.class.getName(), tap.getComponent().getClassName());

		// Opening the call log from the tapped intent must cancel notification 1.
		Robolectric.buildActivity(MyCallLogs.class, tap).setup();
		assertNull(shadowOf(nm).getNotification(1));
	}

	@Test
	public void noDeletesTheRecordingAndPostsNothing() throws Exception {
		File recording = call(true, "5550000");
		// A number with no contact gets Unknown as its name part.
		assertTrue(recording.getName().startsWith("Unknownend5550000 "));
		click(R.id.nostartstopdialog);
		assertFalse(recording.exists());
		assertEquals(0, prefs.getInt("counter", 0));
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void withoutTheQuestionTheNotificationComesAtOnce() throws Exception {
		// With the question turned off the call is counted as soon as it ends, with no dialog.
		prefs.edit().putString("disconnectask", "false").commit();
		call(false, "5551234");
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, prefs.getInt("counter", 0));
	}

	@Test
	public void inAndOutRecordOnlyTheirDirection() throws Exception {
		prefs.edit().putString("recordcalls", "In").commit();
		// An unanswered incoming call comes first; the outgoing call after it must still be left
		// unrecorded under In.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5551234");
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		call(false, "5551234");
		// currentpath stays null when the service chose not to record the call.
		assertNull(service.currentpath);
		prefs.edit().putString("recordcalls", "Out").commit();
		call(true, "5551234");
		assertNull(service.currentpath);
		call(false, "5551234");
		assertTrue(service.currentpath.endsWith(" out .AMR"));

		// A freshly created service must record an incoming call under In, just as the running one
		// recorded an outgoing call under Out.
		controller.destroy();
		startService();
		prefs.edit().putString("recordcalls", "In").commit();
		call(true, "5551234");
		assertTrue(service.currentpath.endsWith(" in .AMR"));
	}

	@Test
	public void hiddenNumberIsRecordedAsUnknown() throws Exception {
		File recording = call(true, null);
		assertTrue(recording.getName().startsWith("UnknownendUnknown "));
		assertEquals("Do you want to save this call ?", dialogText());
	}

	@Test
	public void callEndingBeforeAnyAudioIsNotOfferedForSaving() throws Exception {
		// stop throws as MediaRecorder does when nothing was captured; the service must then skip
		// the save question and clear recording.
		service.recorder = new MediaRecorder() {
			@Override
			public void stop() {
				throw new RuntimeException("stop failed: no audio data");
			}
		};
		call(true, "5551234");
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(service.recording);
	}

	private void startService() {
		controller = Robolectric.buildService(CallRecordingService.class, start).create()
				.startCommand(0, 1);
		service = controller.get();
	}

	/** One call as the phone reports it; the recording file is made where the service chose. */
	private File call(boolean incoming, String number) throws Exception {
		if (incoming) {
			phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		} else {
			Intent out = new Intent(Intent.ACTION_NEW_OUTGOING_CALL);
			out.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
			context.sendBroadcast(out);
			shadowOf(Looper.getMainLooper()).idle();
		}
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
		// A null path means the service is not recording this call, and call() then returns null
		// without creating anything.
		File recording = service.currentpath == null ? null : new File(service.currentpath);
		if (recording != null) {
			recording.createNewFile();
		}
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		return recording;
	}

	private void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		context.sendBroadcast(intent);
		// Idling runs the broadcast receivers before returning, so the next step sees the
		// service's new state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.startdailogtext)).getText().toString();
	}

	private void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Idled after the click so work posted by the handler has run before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
