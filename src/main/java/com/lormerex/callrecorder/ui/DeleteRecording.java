/*
 * Lets the user tick recordings in the save folder and delete them as a batch. onCreate lists the
 * folder and adds one inflated row per matching file, storing the File as the row's tag; each row
 * click toggles its membership in selected and swaps the checkbox icon. The delete button opens a
 * confirmation dialog whose OK removes each selected file and its row, then empties selected.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the recordings in savepath, a row each with a selector, and deletes the selected ones
 * after the delete dialog's OK.
 */
public class DeleteRecording extends Activity implements OnClickListener {

	LinearLayout mydynamicloglist;
	Button delete;
	SharedPreferences callrecord_sp;
	/**
	 * Rows currently ticked; the same View object is both the entry here and the thing removed
	 * from the layout.
	 */
	ArrayList<View> selected = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manage_layout);
		callrecord_sp = getSharedPreferences("record", MODE_PRIVATE);
		mydynamicloglist = (LinearLayout) findViewById(R.id.mydynamicloglist);
		delete = (Button) findViewById(R.id.delete);
		delete.setOnClickListener(this);

		// The same files that MyCallLogs lists, in the same order.
		String path = callrecord_sp.getString("savepath", "");
		// list() returns null when the path is not a readable directory, which leaves the screen
		// with no rows.
		String[] files = new File(path).list();
		if (files != null) {
			// Walks the names back to front, so rows appear in reverse of the order list()
			// returned.
			for (int i = files.length - 1; i >= 0; i--) {
				// Only names holding .AMR or .mp3 and also end are shown; a file such as notes.txt
				// is skipped.
				if ((files[i].contains(".AMR") || files[i].contains(".mp3"))
						&& files[i].contains("end")) {
					addrow(new File(path, files[i]));
				}
			}
		}
	}

	void addrow(File file) {
		final View row = getLayoutInflater().inflate(R.layout.tablerow, mydynamicloglist, false);
		row.setTag(file);
		TextView text = (TextView) row.findViewById(R.id.text);
		text.setText(file.getName());
		final ImageView select = (ImageView) row.findViewById(R.id.multiselect_icon);
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns true only if the row was already ticked, so one call both tests
				// and clears the selection.
				if (selected.remove(row)) {
					select.setImageResource(R.drawable.checkbox);
				} else {
					selected.add(row);
					select.setImageResource(R.drawable.checkboxtick);
				}
			}
		});
		mydynamicloglist.addView(row);
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.deletedialog);
		Button ok = (Button) dialog.findViewById(R.id.okdeleteddialog);
		Button cancel = (Button) dialog.findViewById(R.id.canceldeletedialog);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				for (View row : selected) {
					((File) row.getTag()).delete();
					mydynamicloglist.removeView(row);
				}
				// Emptied so a later delete does not act on rows already removed.
				selected.clear();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(DeleteRecording.this, MainActivity.class));
		finish();
	}
}
