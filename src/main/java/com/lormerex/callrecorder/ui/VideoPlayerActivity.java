/*
 * Plays one recording chosen elsewhere through Constant.pathplayer, using a MediaPlayer created in
 * onCreate and released in onDestroy. The button toggles between pause and resume, with its icon
 * and label showing the action the next press will take.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lormerex.callrecorder.util.Constant;
import com.lormerex.callrecorder.util.ToastUtil;

import java.io.File;

/**
 * Plays the recording at Constant.pathplayer. The pause button pauses and resumes it.
 */
public class VideoPlayerActivity extends Activity implements OnClickListener {

	MediaPlayer mediaPlayer;
	Button pause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_video_player);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(new File(Constant.pathplayer).getName());
		pause = (Button) findViewById(R.id.pause);
		pause.setOnClickListener(this);
		// Created before the try so onDestroy can release it even when preparing fails and the
		// screen finishes at once.
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(Constant.pathplayer);
			// prepare is synchronous, so start runs only after the source is ready; any failure in
			// these three calls shows a toast and closes the screen.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			ToastUtil.toastLong(getApplicationContext(), "This recording can not be played.");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			pause.setBackgroundResource(R.drawable.ic_media_play);
			pause.setText("Play");
		} else {
			mediaPlayer.start();
			pause.setBackgroundResource(R.drawable.ic_media_pause);
			pause.setText("Pause");
		}
	}

	@Override
	protected void onDestroy() {
		mediaPlayer.release();
		super.onDestroy();
	}
}
