/*
 * Browses folders starting from Constant.createfolderpath, which it shares with NewFolder as
 * static state so the position survives moving between screens. showfolder redraws the list for
 * the current folder, and each entry's click rewrites the shared path and redraws. Set Path
 * commits the current folder as savepath before starting Setting; New Folder opens NewFolder, and
 * Back returns to Setting without saving.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormerex.callrecorder.util.Constant;

import java.io.File;
import java.util.Arrays;

/**
 * Folder chooser for the save path. It shows Constant.createfolderpath with an entry for its
 * parent and one for each subfolder; Set Path stores the shown folder as savepath and returns to
 * Setting.
 */
public class Main extends Activity implements OnClickListener {

	TextView pathtrace;
	LinearLayout folder;
	Button newfolder, setpath;
	SharedPreferences callrecord_sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		callrecord_sp = getSharedPreferences("record", MODE_PRIVATE);
		// The saved path is used only when no folder is already set, so a folder reached earlier
		// in this process is kept over the saved one.
		if (Constant.createfolderpath == null || Constant.createfolderpath.length() == 0) {
			Constant.createfolderpath = callrecord_sp.getString("savepath", "");
		}
		pathtrace = (TextView) findViewById(R.id.pathtrace);
		folder = (LinearLayout) findViewById(R.id.folder);
		newfolder = (Button) findViewById(R.id.newfolder);
		newfolder.setOnClickListener(this);
		setpath = (Button) findViewById(R.id.setpath);
		setpath.setOnClickListener(this);
		showfolder();
	}

	void showfolder() {
		pathtrace.setText(Constant.createfolderpath);
		folder.removeAllViews();
		File dir = new File(Constant.createfolderpath);
		// The root has no parent, so no .. entry is offered there; from /a/b the .. entry leads to
		// /a.
		if (dir.getParent() != null) {
			addentry("..", dir.getParent());
		}
		// listFiles returns null for an unreadable folder, leaving only the parent entry.
		File[] subfolders = dir.listFiles();
		if (subfolders != null) {
			// Sorted by File's path ordering, and only directories become entries.
			Arrays.sort(subfolders);
			for (File sub : subfolders) {
				if (sub.isDirectory()) {
					addentry(sub.getName(), sub.getPath());
				}
			}
		}
	}

	void addentry(String label, final String target) {
		TextView entry = new TextView(this);
		entry.setText(label);
		entry.setTextSize(18);
		entry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.folder, 0, 0, 0);
		entry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// target is captured per entry, so each click jumps to its own folder.
				Constant.createfolderpath = target;
				showfolder();
			}
		});
		folder.addView(entry);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newfolder:
			startActivity(new Intent(Main.this, NewFolder.class));
			finish();
			break;
		case R.id.setpath:
			SharedPreferences.Editor editorw = callrecord_sp.edit();
			editorw.putString("savepath", Constant.createfolderpath);
			// commit writes synchronously, so the value is stored before Setting starts.
			editorw.commit();
			startActivity(new Intent(Main.this, Setting.class));
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(Main.this, Setting.class));
		finish();
	}
}
