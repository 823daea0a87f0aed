/*
 * Splash screen shown for three seconds, after which MainActivity is started unless the user
 * pressed back, which sets a flag that the delayed task checks.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class PoweredByLormerexActivity extends Activity {

	/**
	 * Delay in milliseconds before the splash closes.
	 */
	private final static int SPLASH_DURATION = 3000;

	private boolean mIsBackButtonPressed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_powered_by_lormerex);

		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();

				// The delayed task still runs after back has closed the screen, so this flag is
				// the only thing that keeps MainActivity from opening.
				if (!mIsBackButtonPressed) {
					Intent intent = new Intent(PoweredByLormerexActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
			}
		}, SPLASH_DURATION);
	}

	@Override
	public void onBackPressed() {
		mIsBackButtonPressed = true;
		super.onBackPressed();
	}

}
