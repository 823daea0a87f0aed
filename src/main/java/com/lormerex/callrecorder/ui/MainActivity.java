/*
 * Home screen of the call recorder. On creation it fills in first-run defaults in the "record"
 * preferences, creates the recording folder on external storage, sizes the four button rows to the
 * screen, and sets the record toggle from the "callrecordstatus" preference, starting
 * CallRecordingService if that preference is on but the service is not running. onClick routes
 * each button: the toggle asks for confirmation in a dialog, then writes the preference and starts
 * or stops the service. Navigation buttons open another screen and finish this one. Tell-a-friend
 * shows a popup whose Facebook choice leads to loginToFacebook and then postOnWall. The toggle's
 * view tag carries the on/off state from onCreate to onClick.
 */
package com.lormerex.callrecorder.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.lormerex.callrecorder.service.CallRecordingService;
import com.lormerex.callrecorder.util.ToastUtil;

import java.io.File;

@SuppressLint("NewApi")
@TargetApi(9)
public class MainActivity extends Activity implements OnClickListener {

	
	private AdView adView;
	private static final String AD_UNIT_ID = "INSERT_YOUR_AD_UNIT_ID_HERE";
	Button callstatus, calllogs, deleteRecord, setting, ourotherapps, rateus,
			tellafriend, aboutus;
	/**
	 * Backs every setting this screen reads or writes: recordcalls, savepath, callrecordstatus,
	 * disconnectask, counter and the first-run marker w.
	 */
	SharedPreferences callrecord_sp;
	Context context;
	/**
	 * Public and static, and replaced with a new instance each time onCreate runs.
	 */
	public static Facebook facebook;
	String FILENAME = "AndroidSSO_data";
	private AsyncFacebookRunner mAsyncRunner;
	private SharedPreferences mPrefs;
	int height, width;
	LinearLayout first, second, third, fourth;
	/**
	 * Stays null until tell-a-friend is first tapped; onBackPressed relies on its catch to finish
	 * the activity in that case.
	 */
	PopupWindow popupWindow;

	TextView notificationcounter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		context = this;

			// Loads a test ad request; any failure, such as a missing adView, is swallowed so the
			// rest of the screen still loads.
			try {
				AdView adview = (AdView) findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest();
				adRequest.setTesting(true);
				adview.loadAd(adRequest);
			} catch (Exception e) {
			}
		/** Check SDK version */

		try {
			// The permit-all thread policy lifts StrictMode checks on the main thread, which lets
			// postOnWall's synchronous Facebook requests run from a UI callback. The version check
			// is there because StrictMode only exists from API 9.
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= android.os.Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
		} catch (Exception e) {
		}

		callrecord_sp = getSharedPreferences("record", MODE_PRIVATE);
		facebook = new Facebook(APP_ID);
		mAsyncRunner = new AsyncFacebookRunner(facebook);
		// One editor gathers all the defaults and is committed once below. A key that already has
		// a value is left as it is.
		SharedPreferences.Editor editorw = callrecord_sp.edit();
		// getString returns the empty default for a key that was never stored, so an empty result
		// means "not set yet".
		if (callrecord_sp.getString("recordcalls", "").equalsIgnoreCase("")) {
			editorw.putString("recordcalls", "All");
		}

		// get the External Storage directory
		String file = Environment.getExternalStorageDirectory().toString();
		String filepath = file + "/Advance Call Recorder";
		File dir = new File(filepath);
		// Runs on every launch; when the folder already exists mkdirs does nothing, and its result
		// is ignored.
		dir.mkdirs();
		// Writes the default only when savepath is missing, so a path the user chose elsewhere is
		// kept.
		if (callrecord_sp.getString("savepath", "").equalsIgnoreCase("")) {
			editorw.putString("savepath", filepath);
		}

		// first run: enable recording and the prompt after disconnect
		if (callrecord_sp.getString("w", "").equalsIgnoreCase("")) {
			editorw.putString("callrecordstatus", "true");
			editorw.putString("disconnectask", "true");
			editorw.putString("w", "1");
		}

		// commit writes synchronously, so the values read further down in onCreate already include
		// these defaults.
		editorw.commit();

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();

		LinearLayout.LayoutParams buttonset = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Each margin is one thirty-second of a screen dimension. On a 720 by 1280 screen that is
		// 22 px left and right (integer division of 22.5) and 40 px top and bottom.
		buttonset.setMargins(width / 32, height / 32, width / 32, height / 32);
		buttonset.gravity = Gravity.CENTER;

		// calllogs gets FrameLayout params instead, with the same margins but no weight or
		// gravity.
		FrameLayout.LayoutParams buttonset1 = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonset1.setMargins(width / 32, height / 32, width / 32, height / 32);

		notificationcounter = (TextView) findViewById(R.id.notificationcounter);

		Log.d("counter..", "" + callrecord_sp.getInt("counter", 0));
		// The badge shows the stored counter only when it is positive. Zero or a missing value
		// hides the badge with GONE, so it takes no space.
		if (callrecord_sp.getInt("counter", 0) > 0) {
			notificationcounter.setVisibility(View.VISIBLE);
			notificationcounter.setText(callrecord_sp.getInt("counter", 0)
					+ "");
		} else {
			notificationcounter.setVisibility(View.GONE);
		}

		first = (LinearLayout) findViewById(R.id.first);
		callstatus = (Button) findViewById(R.id.callstatus);
		callstatus.setLayoutParams(buttonset);
		calllogs = (Button) findViewById(R.id.calllogs);
		calllogs.setLayoutParams(buttonset1);
		calllogs.setOnClickListener(this);
		second = (LinearLayout) findViewById(R.id.second);

		deleteRecord = (Button) findViewById(R.id.deleteRecord);
		deleteRecord.setOnClickListener(this);
		deleteRecord.setLayoutParams(buttonset);
		setting = (Button) findViewById(R.id.setting);
		setting.setOnClickListener(this);
		setting.setLayoutParams(buttonset);

		third = (LinearLayout) findViewById(R.id.third);
		ourotherapps = (Button) findViewById(R.id.ourotherapps);
		ourotherapps.setOnClickListener(this);
		ourotherapps.setLayoutParams(buttonset);
		rateus = (Button) findViewById(R.id.rateus);
		rateus.setOnClickListener(this);
		rateus.setLayoutParams(buttonset);

		fourth = (LinearLayout) findViewById(R.id.fourth);
		tellafriend = (Button) findViewById(R.id.tellafriend);
		tellafriend.setOnClickListener(this);
		tellafriend.setLayoutParams(buttonset);
		aboutus = (Button) findViewById(R.id.aboutus);
		aboutus.setOnClickListener(this);
		aboutus.setLayoutParams(buttonset);

		// Each of the four rows is a quarter of the screen height, for example 320 px on a 1280 px
		// screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height / 4);

		first.setLayoutParams(params);
		second.setLayoutParams(params);
		third.setLayoutParams(params);
		fourth.setLayoutParams(params);

		// The preference decides the toggle: tag "0" means recording is on and "1" means off. If
		// the service is running, the tag simply mirrors the preference. If it is not running and
		// the preference says on, the service is started again here.
		if (isMyServiceRunning()) {
			String buttonvalue = callrecord_sp.getString("callrecordstatus", "");
			if (buttonvalue.equalsIgnoreCase("true")) {
				callstatus.setBackgroundResource(R.drawable.stoprecording);
				callstatus.setTag("0");
			} else {
				callstatus.setBackgroundResource(R.drawable.startrecording);
				callstatus.setTag("1");
			}
		} else {
			String buttonvalue = callrecord_sp
					.getString("callrecordstatus", "");
			if (buttonvalue.equalsIgnoreCase("true")) {
				callstatus.setBackgroundResource(R.drawable.stoprecording);
				callstatus.setTag("0");
				Intent intent = new Intent(MainActivity.this,
						CallRecordingService.class);
				startService(intent);
			} else {
				callstatus.setBackgroundResource(R.drawable.startrecording);
				callstatus.setTag("1");
			}
		}

		// The listener is attached only after the tag has been set, because onClick reads the tag.
		callstatus.setOnClickListener(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callstatus:
			try {
				// Only tag "1" counts as off. Both "0" from onCreate and "2" from the activate
				// dialog lead to the deactivate branch.
				String status = (String) (callstatus.getTag());
				if (status.equalsIgnoreCase("1")) {
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.startstopdialog);
					TextView text = (TextView) dialog
							.findViewById(R.id.startdailogtext);
					text.setText("Do you want to activate recording ?");
					Button yes = (Button) dialog
							.findViewById(R.id.yesstartstopdialog);
					Button no = (Button) dialog
							.findViewById(R.id.nostartstopdialog);
					yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The preference is written first so that the next onCreate restores
							// the on state even if the user leaves right after.
							SharedPreferences.Editor editorw = callrecord_sp
									.edit();
							editorw.putString("callrecordstatus", "true");
							editorw.commit();
							callstatus
									.setBackgroundResource(R.drawable.stoprecording);
							callstatus.setTag("2");

							Log.d("yes..", "here");
							Intent intent = new Intent(MainActivity.this,
									CallRecordingService.class);
							startService(intent);
						}
					});
					no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				else {
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.startstopdialog);
					TextView text = (TextView) dialog
							.findViewById(R.id.startdailogtext);
					text.setText("Do you want to deactivate recording ?");
					Button yes = (Button) dialog
							.findViewById(R.id.yesstartstopdialog);
					Button no = (Button) dialog
							.findViewById(R.id.nostartstopdialog);
					yes.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							SharedPreferences.Editor editorw = callrecord_sp
									.edit();
							// Deactivating stores "false", stops the service and resets the tag to
							// "1", which is the value the activate branch checks for.
							editorw.putString("callrecordstatus", "false");
							editorw.commit();
							callstatus
									.setBackgroundResource(R.drawable.startrecording);
							callstatus.setTag("1");
							Intent intent = new Intent(MainActivity.this,
									CallRecordingService.class);
							stopService(intent);
						}
					});
					no.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					
				}
			} catch (Exception e) {
			}
			break;
		case R.id.calllogs:
			try {
				// Each in-app navigation finishes this activity, so pressing back on the next
				// screen does not come back here. The Play Store links below leave it open.
				Intent mylog = new Intent(MainActivity.this, MyCallLogs.class);
				startActivity(mylog);
				finish();
			} catch (Exception e) {
			}
			break;
		case R.id.deleteRecord:
			try {
				Intent mylog = new Intent(MainActivity.this,
						DeleteRecording.class);
				startActivity(mylog);
				finish();
			} catch (Exception e) {
			}
			break;
		case R.id.setting:
			try {
				Intent mylog = new Intent(MainActivity.this, Setting.class);
				startActivity(mylog);
				finish();
			} catch (Exception e) {
			}
			break;
		case R.id.ourotherapps:
			try {
				String url = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
			break;
		case R.id.rateus:
			try {
				String url = "https://play.google.com/store/apps/details?id=com.lormerex.callrecorder.ui";
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
			}
			break;
		case R.id.tellafriend:
			try {
				// The popup is rebuilt on every tap and kept in popupWindow, so the inner
				// listeners and onBackPressed can dismiss it.
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);

				View popupView = layoutInflater.inflate(
						R.layout.frienddialog, null);
				popupWindow = new PopupWindow(popupView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				Button email = (Button) popupView.findViewById(R.id.email);
				Button whatapps = (Button) popupView.findViewById(R.id.watapp);
				Button facebookbtn = (Button) popupView
						.findViewById(R.id.facebook);

				ImageButton closefriendpop = (ImageButton) popupView
						.findViewById(R.id.closefriendpop);
				closefriendpop.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

				email.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							popupWindow.dismiss();
							Intent email1 = new Intent(Intent.ACTION_SEND);
							email1.setType("message/rfc822");
							email1.putExtra(Intent.EXTRA_SUBJECT,
									"Advance Call Recorder");
							email1.putExtra(
									Intent.EXTRA_TEXT,
									"Download this cool new call recorder from Google play \n Link :- https://play.google.com/store/apps/details?id=com.lormerex.callrecorder.ui \n It automatically records your calls and then asks you to save your recordings after your calls are disconnected.");
							// The chooser has a null title and offers any app that handles
							// message/rfc822.
							Intent mailer = Intent.createChooser(email1, null);
							startActivity(mailer);
						} catch (Exception e) {
						}
					}
				});

				whatapps.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent waIntent = new Intent(Intent.ACTION_SEND);
							waIntent.setType("text/plain");
							// setPackage restricts the share to that package. Any failure from
							// startActivity is reported with the toast in the inner catch.
							waIntent.setPackage("com.whatsapp");

							if (waIntent != null) {
								try {
									waIntent
											.putExtra(
													Intent.EXTRA_TEXT,
													"Download this cool new call recorder from Google play \n Link :- https://play.google.com/store/apps/details?id=com.lormerex.callrecorder.ui \n It automatically records your calls and then asks you to save your recordings after your calls are disconnected.");
									startActivity(Intent.createChooser(
											waIntent, "Share with"));

								} catch (Exception e) {
									ToastUtil
											.toastLong(
													getApplicationContext(),
													"WhatsApp not Installed");
								}
							} else {
								ToastUtil.toastLong(getApplicationContext(),
										"WhatsApp not Installed");
							}
						} catch (Exception e) {
						}
						// The popup is dismissed after the share attempt whatever the outcome,
						// because the outer catch swallows any error before this line.
						popupWindow.dismiss();
					}
				});

				facebookbtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						loginToFacebook();
					}
				});

				popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
			} catch (Exception e) {
			}
			break;

		case R.id.aboutus:
			try {
				Intent aboutcal = new Intent(MainActivity.this, AboutUs.class);
				startActivity(aboutcal);
				finish();
			} catch (Exception e) {
			}
			break;
		}
	}

	private static String APP_ID = "YOUR_FACEBOOK_APP_ID"; // Replace your App ID
														// here

	public void loginToFacebook() {

		mPrefs = getPreferences(MODE_PRIVATE);
		// The auth dialog opens only when the session is invalid. It asks for email and
		// publish_stream, and FORCE_DIALOG_AUTH requests the in-app dialog rather than single
		// sign-on.
		if (!facebook.isSessionValid()) {

			facebook.authorize(this,
					new String[] { "email", "publish_stream" },
					Facebook.FORCE_DIALOG_AUTH, new DialogListener() {

						@Override
						public void onCancel() {
							// Function to handle cancel event
						}

						// A successful login immediately posts the share text through postOnWall,
						// which then logs out again.
						@Override
						public void onComplete(Bundle values) {
							// Function to handle complete event
										postOnWall("Download this cool new call recorder from Google play \n Link :- https://play.google.com/store/apps/details?id=com.lormerex.callrecorder.ui \n It automatically records your calls and then asks you to save your recordings after your calls are disconnected.");
								}

						

						@Override
						public void onError(DialogError error) {
							// Function to handle error

						}

						@Override
						public void onFacebookError(FacebookError fberror) {
							// Function to handle Facebook errors

						}

					});
		}

	}

	/**
	 * Scans all running services (Integer.MAX_VALUE is the limit) and compares fully qualified
	 * class names, returning true at the first CallRecordingService match.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (CallRecordingService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs synchronously on the calling thread. It fetches "me", posts msg with a fixed
	 * description to me/feed, logs a null, empty or "false" response as blank, then logs out, so
	 * the next share goes through authorize again. Any exception is only printed.
	 */
	public void postOnWall(String msg) {
		Log.d("Tests", "Testing graph API wall post");
		try {
			String response = facebook.request("me");
			Bundle parameters = new Bundle();
			parameters.putString("message", msg);
			parameters.putString("description", "Advance Call Recorder");
			response = facebook.request("me/feed", parameters, "POST");
			Log.d("Tests", "got response: " + response);
			if (response == null || response.equals("")
					|| response.equals("false")) {
				Log.v("Error", "Blank response");
			}
			// to logout from current facebook account
			String result = facebook.logout(MainActivity.this);

			Log.d("here respose", result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back first closes an open popup and otherwise finishes the activity. When popupWindow is
	 * still null, the catch finishes it instead.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Sends the custom action as an implicit broadcast, which is handled by whichever receivers
	 * listen for it.
	 */
	public void broadcastIntent() {
		Intent intent = new Intent();
		intent.setAction("com.lormerex.callrecorder.CUSTOM_INTENT");
		sendBroadcast(intent);
	}
}
