/*
 * Exercises the recordings list, the player and the delete screen against empty files in the save
 * folder that MainActivity creates at setup. Files are named as the service names them: contact
 * name then end, the number, six time fields, direction and extension, so the tests can check how
 * the list parses them. The list loads through an AsyncTask forced to run inline and is then given
 * half a second of main-looper time; rows are found by the number they show rather than by
 * position. Unseen state comes from DatabaseHandler's table and the counter preference.
 */
package com.lormerex.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormerex.callrecorder.database.DatabaseHandler;
import com.lormerex.callrecorder.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import phone.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class MyCallLogsTest {

	/**
	 * Time fields are hour, minute, second, day, zero-based month and year, so BOB was recorded
	 * 3/1/2013 at 14:5:9.
	 */
	private static final String BOB = "Bobend5551234 14 5 9 3 0 2013 out .AMR";
	/**
	 * The name Brendan itself holds end, which the parser must not split on.
	 */
	private static final String BRENDAN = "Brendanend5559999 10 1 2 4 5 2014 in .AMR";
	private static final String CAROL = "Carolend5550001 9 8 7 6 1 2015 in .mp3";

	private File folder;

	@Before
	public void recordingsFolder() {
		// Runs AsyncTask work on the calling thread so the list is filled within setup().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		ContactsProvider.addContact("5551234", "Alice");
		// Writes the first-run preferences, including savepath, and creates that folder.
		Robolectric.buildActivity(MainActivity.class).setup();
		folder = new File(RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE)
				.getString("savepath", ""));
	}

	private MyCallLogs openList(String... names) throws Exception {
		for (String name : names) {
			new File(folder, name).createNewFile();
		}
		MyCallLogs logs = Robolectric.buildActivity(MyCallLogs.class).setup().get();
		// Half a second of main-looper time lets delayed posts from loading run before the test
		// looks at rows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return logs;
	}

	/** The row whose number is the given one, with its shown texts in order. */
	private ViewGroup row(MyCallLogs logs, String number) {
		for (int i = 0; i < logs.mydynamicloglist.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) logs.mydynamicloglist.getChildAt(i);
			// A marked or deleted row is left with no children, so such rows are skipped; index 1
			// of the text group is the number.
			if (row.getChildCount() > 0 && text(row, 1).equals(number)) {
				return row;
			}
		}
		return null;
	}

	private String text(ViewGroup row, int index) {
		// Child 0 of a row holds the texts name, number and date-time; child 1 holds the direction
		// icon.
		return ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(index)).getText().toString();
	}

	@Test
	public void listShowsEachRecordingWithNameNumberDateAndDirection() throws Exception {
		MyCallLogs logs = openList(BOB, CAROL);
		assertEquals(2, logs.mydynamicloglist.getChildCount());
		ViewGroup bob = row(logs, "5551234");
		// The shown name comes from the contact for 5551234, not from Bob in the file name; Carol
		// has no contact and keeps its file-name part.
		assertEquals("Alice", text(bob, 0));
		// Date is day/month+1/year, then three spaces, then hour:minute:second.
		assertEquals("3/1/2013   14:5:9", text(bob, 2));
		View art = ((ViewGroup) bob.getChildAt(1)).getChildAt(0);
		assertEquals(R.drawable.outgoingicon, shadowOf(art.getBackground()).getCreatedFromResId());
		ViewGroup carol = row(logs, "5550001");
		assertEquals("Carol", text(carol, 0));
		art = ((ViewGroup) carol.getChildAt(1)).getChildAt(0);
		assertEquals(R.drawable.incomingicon, shadowOf(art.getBackground()).getCreatedFromResId());

		logs.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rowPopupPlaysSharesMarksAndDeletes() throws Exception {
		MyCallLogs logs = openList(BOB, BRENDAN);
		File bob = new File(folder, BOB);

		row(logs, "5551234").performClick();
		logs.popupWindow.getContentView().findViewById(R.id.play).performClick();
		assertEquals(bob.getPath(), Constant.pathplayer);
		assertEquals(VideoPlayerActivity.class.getName(),
				shadowOf(logs).getNextStartedActivity().getComponent().getClassName());

		row(logs, "5551234").performClick();
		logs.popupWindow.getContentView().findViewById(R.id.share).performClick();
		Intent share = shadowOf(logs).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// Share sends the file itself as a file URI stream.
		assertEquals(Uri.fromFile(bob), share.getParcelableExtra(Intent.EXTRA_STREAM));

		ViewGroup row = row(logs, "5551234");
		row.performClick();
		logs.popupWindow.getContentView().findViewById(R.id.mark).performClick();
		// Mark moves the file into a mark folder under the app's external folder; it leaves the
		// save folder and the row is emptied.
		File marked = new File(Environment.getExternalStorageDirectory(),
				"Advance Call Recorder/mark/" + BOB);
		assertTrue(marked.exists());
		assertFalse(bob.exists());
		assertEquals(0, row.getChildCount());

		File brendan = new File(folder, BRENDAN);
		row = row(logs, "5559999");
		row.performClick();
		logs.popupWindow.getContentView().findViewById(R.id.delete).performClick();
		// Cancel must leave the file; only OK deletes it and empties the row.
		ShadowDialog.getLatestDialog().findViewById(R.id.canceldeletedialog).performClick();
		assertTrue(brendan.exists());
		row.performClick();
		logs.popupWindow.getContentView().findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okdeleteddialog).performClick();
		assertFalse(brendan.exists());
		assertEquals(0, row.getChildCount());
	}

	@Test
	public void playerPlaysPausesResumesAndReleases() {
		Constant.pathplayer = new File(folder, BOB).getPath();
		// Registers the source with ShadowMediaPlayer as 60000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Constant.pathplayer),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ActivityController<VideoPlayerActivity> controller =
				Robolectric.buildActivity(VideoPlayerActivity.class).setup();
		VideoPlayerActivity player = controller.get();
		MediaPlayer mediaPlayer = player.mediaPlayer;
		assertTrue(mediaPlayer.isPlaying());

		player.pause.performClick();
		assertFalse(mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_media_play,
				shadowOf(player.pause.getBackground()).getCreatedFromResId());
		player.pause.performClick();
		assertTrue(mediaPlayer.isPlaying());
		assertEquals(R.drawable.ic_media_pause,
				shadowOf(player.pause.getBackground()).getCreatedFromResId());

		controller.pause().stop().destroy();
		// Destroying the activity releases the player, which the shadow reports as END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
	}

	@Test
	public void playerClosesOnAFileItCanNotPlay() {
		Constant.pathplayer = new File(folder, "broken.AMR").getPath();
		// setDataSource throws for this source, driving the activity's catch.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Constant.pathplayer),
				new java.io.IOException("unreadable"));
		VideoPlayerActivity player =
				Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}

	@Test
	public void deleteScreenDeletesTheSelectedRecordings() throws Exception {
		new File(folder, BOB).createNewFile();
		new File(folder, BRENDAN).createNewFile();
		// notes.txt lacks both extensions and end and must not get a row, leaving two.
		new File(folder, "notes.txt").createNewFile();
		DeleteRecording screen = Robolectric.buildActivity(DeleteRecording.class).setup().get();
		assertEquals(2, screen.mydynamicloglist.getChildCount());
		View bob = null;
		// Row order follows the directory listing, so BOB's row is found by its text.
		for (int i = 0; i < 2; i++) {
			View row = screen.mydynamicloglist.getChildAt(i);
			if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(BOB)) {
				bob = row;
			}
		}
		bob.performClick();
		ImageView selector = (ImageView) bob.findViewById(R.id.multiselect_icon);
		assertEquals(R.drawable.checkboxtick, shadowOf(selector.getDrawable()).getCreatedFromResId());

		screen.delete.performClick();
		// Cancel keeps the ticked file; the second press's OK deletes only the ticked BOB.
		ShadowDialog.getLatestDialog().findViewById(R.id.canceldeletedialog).performClick();
		assertTrue(new File(folder, BOB).exists());
		screen.delete.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okdeleteddialog).performClick();
		assertFalse(new File(folder, BOB).exists());
		assertTrue(new File(folder, BRENDAN).exists());
		assertEquals(1, screen.mydynamicloglist.getChildCount());

		screen.onBackPressed();
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unseenRecordingsAreGreyAndCountedUntilTapped() throws Exception {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		// A row with BOB's number, time and date marks that recording as unseen.
		db.insertNotificationTable("5551234", "14:5:9", "3/1/2013");
		MyCallLogs logs = openList(BOB, BRENDAN);
		ViewGroup bob = row(logs, "5551234");
		assertEquals(Color.GRAY, ((ColorDrawable) bob.getBackground()).getColor());
		assertNull(row(logs, "5559999").getBackground());
		// After opening, counter is 1, the one unseen recording.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE)
				.getInt("counter", 0));

		bob.performClick();
		// Tapping an unseen row clears its grey and deletes its table row.
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) bob.getBackground()).getColor());
		assertFalse(db.getNotificationTable().moveToFirst());
	}

	@Test
	public void emptyFolderOrOneHoldingOnlyAFolderSaysSoAndReturns() throws Exception {
		// Runs twice: with an empty folder, then with only a mark subfolder, which must not count
		// as a recording.
		for (boolean withSubfolder : new boolean[] { false, true }) {
			if (withSubfolder) {
				new File(folder, "mark").mkdir();
			}
			MyCallLogs logs = openList();
			AlertDialog dialog = null;
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				// Earlier dialogs may linger in the shown list, so the one still showing must be
				// the only one.
				if (shown.isShowing()) {
					assertNull("one dialog stays", dialog);
					dialog = (AlertDialog) shown;
				}
			}
			assertEquals("You have not recording files.",
					shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(MainActivity.class.getName(),
					shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void nameHoldingEndIsParsed() throws Exception {
		// Both names hold end before their real end marker, and each must still parse to the full
		// name.
		MyCallLogs logs = openList(BRENDAN, "Wendyend5558888 1 2 3 4 5 2016 out .mp3");
		assertEquals("Brendan", text(row(logs, "5559999"), 0));
		// Month 5 is shown as 6, day first: 10 1 2 4 5 2014 becomes 4/6/2014   10:1:2.
		assertEquals("4/6/2014   10:1:2", text(row(logs, "5559999"), 2));
		assertEquals("Wendy", text(row(logs, "5558888"), 0));
	}
}
