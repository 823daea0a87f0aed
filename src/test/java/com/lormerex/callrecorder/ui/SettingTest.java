/*
 * Robolectric tests drive the settings screen, the folder chooser and the new-folder screen,
 * checking what each action writes to the "record" preferences and which activity it opens. Every
 * test launches MainActivity first and builds its folders under the saved path it reads
 * afterwards. After a navigation a fresh activity is built, so checks see only persisted state.
 */
package com.lormerex.callrecorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lormerex.callrecorder.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private SharedPreferences prefs;
	private String savepath;

	@Before
	public void defaults() {
		// The field is static, so a value set by one test would otherwise carry into the next.
		Constant.createfolderpath = null;
		Robolectric.buildActivity(MainActivity.class).setup();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("record", Context.MODE_PRIVATE);
		savepath = prefs.getString("savepath", "");
	}

	/**
	 * Takes the next started intent off Robolectric's queue and checks that the source screen is
	 * finishing, so each navigation replaces the screen rather than stacking on it.
	 */
	private void assertOpened(Activity from, Class<?> screen) {
		assertEquals(screen.getName(),
				shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	@Test
	public void settingStoresTheChoicesAndOpensTheFolderChooser() {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertTrue(setting.allcall.isChecked());
		assertTrue(setting.askdisconnect.isChecked());
		assertEquals(savepath, setting.path.getText().toString());

		// The call choices act as one group: picking incoming stores "In" and clears all calls.
		setting.incall.performClick();
		assertEquals("In", prefs.getString("recordcalls", ""));
		assertFalse(setting.allcall.isChecked());
		setting.outcall.performClick();
		assertEquals("Out", prefs.getString("recordcalls", ""));
		assertFalse(setting.incall.isChecked());
		setting.askdisconnect.performClick();
		assertEquals("false", prefs.getString("disconnectask", ""));

		setting.path.performClick();
		assertOpened(setting, Main.class);
		// A new instance must read the stored "Out" back from the preferences.
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertTrue(setting.outcall.isChecked());
		setting.onBackPressed();
		assertOpened(setting, MainActivity.class);
	}

	@Test
	public void chooserGoesIntoAndOutOfFoldersAndSetsThePath() {
		new File(savepath, "Work").mkdir();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals(savepath, main.pathtrace.getText().toString());
		// Row 0 is the ".." parent entry and folders follow it.
		assertEquals("..", entry(main, 0).getText().toString());
		assertEquals("Work", entry(main, 1).getText().toString());

		entry(main, 1).performClick();
		// Opening a folder appends "/Work" to the shown path, and ".." below removes it again.
		assertEquals(savepath + "/Work", main.pathtrace.getText().toString());
		entry(main, 0).performClick();
		assertEquals(savepath, main.pathtrace.getText().toString());
		entry(main, 1).performClick();

		// Stores the folder currently shown, here savepath + "/Work".
		main.setpath.performClick();
		assertEquals(savepath + "/Work", prefs.getString("savepath", ""));
		assertOpened(main, Setting.class);
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(savepath + "/Work", setting.path.getText().toString());

		main = Robolectric.buildActivity(Main.class).setup().get();
		main.newfolder.performClick();
		assertOpened(main, NewFolder.class);
		main = Robolectric.buildActivity(Main.class).setup().get();
		main.onBackPressed();
		assertOpened(main, Setting.class);
	}

	@Test
	public void newFolderIsMadeAndShownInTheChooser() {
		// NewFolder creates its folder inside this static path.
		Constant.createfolderpath = savepath;
		NewFolder newFolder = create("Calls");
		assertTrue(new File(savepath, "Calls").isDirectory());
		assertOpened(newFolder, Main.class);
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// After creating, the chooser opens in the new folder, savepath + "/Calls".
		assertEquals(savepath + "/Calls", main.pathtrace.getText().toString());
	}

	@Test
	public void newFolderRefusesAnEmptyOrExistingNameAndStaysBesideIt() {
		Constant.createfolderpath = savepath;
		// A whitespace-only name is refused like an empty one.
		for (String name : new String[] { "", "   " }) {
			create(name);
			assertEquals("Please enter folder name.", ShadowToast.getTextOfLatestToast());
		}
		new File(savepath, "Old").mkdir();
		NewFolder newFolder = create("Old");
		assertEquals("Folder already exits.", ShadowToast.getTextOfLatestToast());
		// A refused name keeps the screen open, so the same instance can retry.
		assertFalse(newFolder.isFinishing());
		newFolder.folder.setText("New");
		newFolder.Createdone.performClick();
		assertTrue(new File(savepath, "New").isDirectory());
		// The retry creates New beside Old, not inside it.
		assertFalse(new File(savepath, "Old/New").exists());

		// Gone is never created, so no folder can be made under it.
		Constant.createfolderpath = savepath + "/Gone";
		newFolder = create("Calls");
		assertEquals("Unable to create the folder.", ShadowToast.getTextOfLatestToast());
		assertFalse(newFolder.isFinishing());
		// A failed creation leaves the static path unchanged.
		assertEquals(savepath + "/Gone", Constant.createfolderpath);
	}

	private NewFolder create(String name) {
		NewFolder newFolder = Robolectric.buildActivity(NewFolder.class).setup().get();
		newFolder.folder.setText(name);
		newFolder.Createdone.performClick();
		return newFolder;
	}

	/**
	 * Chooser rows are the direct children of the folder view, by position.
	 */
	private TextView entry(Main main, int index) {
		return (TextView) main.folder.getChildAt(index);
	}
}
