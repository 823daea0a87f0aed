/*
 * Shows a title-less about screen; Back starts MainActivity and finishes this one instead of
 * simply popping back.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Shows the app's name and what it does.
 */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(AboutUs.this, MainActivity.class));
		finish();
	}
}
