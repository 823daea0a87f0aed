/*
 * Shows the call-recording settings screen and keeps it in step with the "record"
 * SharedPreferences. The screen reads the saved call type, the disconnect-prompt flag and the save
 * path. Each checkbox click is committed back to the preferences at once. onCreate must run first,
 * since it fills callrecord_sp and looks up every view that onClick reads. Margins are computed as
 * fractions of the screen size, and the path field and Back key each open another activity and
 * close this one.
 */
package com.lormerex.callrecorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Setting extends Activity implements View.OnClickListener {
    /**
     * Static and shared with any code that reads it; it stays null until a Setting onCreate has
     * run, and each onCreate reassigns it.
     */
    public static SharedPreferences callrecord_sp;
    CheckBox allcall;
    CheckBox askdisconnect;
    LinearLayout callshandle;
    Button external;
    /**
     * Display height in pixels, used with width as a divisor for margins; e.g. a 720x1280 display
     * gives side margins of 720/32 = 22 and vertical margins of 1280/30 = 42 by integer division.
     */
    int height;
    CheckBox incall;
    Button internal;
    LinearLayout memorylayout;
    CheckBox outcall;
    EditText path;
    LinearLayout pathlayout;
    TextView settinghearder;
    int width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        Display display = getWindowManager().getDefaultDisplay();
        this.width = display.getWidth();
        this.height = display.getHeight();
        callrecord_sp = getSharedPreferences("record", MODE_PRIVATE);
        this.path = (EditText) findViewById(R.id.path);
        // Shows an empty field when no save path has been stored yet.
        this.path.setText(callrecord_sp.getString("savepath", ""));
        this.path.setOnClickListener(this);
        LinearLayout.LayoutParams mar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mar.setMargins(this.width / 32, this.height / 30, this.width / 32, this.height / 30);
        this.callshandle = (LinearLayout) findViewById(R.id.callshandle);
        this.callshandle.setLayoutParams(mar);
        // Any failure while finding or loading the ad view is swallowed, so the settings screen
        // still opens without an ad.
        try {
            AdView adview = (AdView) findViewById(R.id.adView);
            AdRequest re = new AdRequest();
            re.setTesting(true);
            adview.loadAd(re);
        } catch (Exception e) {
        }
        RelativeLayout.LayoutParams textheader = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textheader.setMargins(this.width / 32, this.height / 30, this.width / 32, this.height / 20);
        this.settinghearder = (TextView) findViewById(R.id.settinghearder);
        this.settinghearder.setLayoutParams(textheader);
        this.allcall = (CheckBox) findViewById(R.id.allcalls);
        this.incall = (CheckBox) findViewById(R.id.incalls);
        this.outcall = (CheckBox) findViewById(R.id.outcalls);
        this.askdisconnect = (CheckBox) findViewById(R.id.askdisconnect);
        LinearLayout.LayoutParams pathmar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pathmar.setMargins(0, this.height / 20, 0, 0);
        this.pathlayout = (LinearLayout) findViewById(R.id.pathlayout);
        this.pathlayout.setLayoutParams(pathmar);
        // "recordcalls" holds "In", "Out" or "All", compared case-insensitively; a missing key
        // reads as "" and falls through to checking the all-calls box.
        if (callrecord_sp.getString("recordcalls", "").equalsIgnoreCase("In")) {
            this.incall.setChecked(true);
        } else if (callrecord_sp.getString("recordcalls", "").equalsIgnoreCase("Out")) {
            this.outcall.setChecked(true);
        } else {
            this.allcall.setChecked(true);
        }
        // Only the stored string "true" checks this box; "false" or a missing key leaves the box
        // as the layout defines it.
        if (callrecord_sp.getString("disconnectask", "").equalsIgnoreCase("true")) {
            this.askdisconnect.setChecked(true);
        }
        this.allcall.setOnClickListener(this);
        this.incall.setOnClickListener(this);
        this.outcall.setOnClickListener(this);
        this.askdisconnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // For the three call-type boxes, a click that leaves the box unchecked writes nothing and
        // clears no other box, so the stored choice is left unchanged.
        switch (v.getId()) {
            case R.id.allcalls:
                try {
                    if (this.allcall.isChecked()) {
                        SharedPreferences.Editor editorw = callrecord_sp.edit();
                        editorw.putString("recordcalls", "All");
                        // commit writes synchronously before the other boxes are cleared;
                        // setChecked does not fire their OnClickListener, so clearing them cannot
                        // re-enter onClick.
                        editorw.commit();
                        this.incall.setChecked(false);
                        this.outcall.setChecked(false);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case R.id.incalls:
                try {
                    if (this.incall.isChecked()) {
                        SharedPreferences.Editor editorw = callrecord_sp.edit();
                        editorw.putString("recordcalls", "In");
                        editorw.commit();
                        this.allcall.setChecked(false);
                        this.outcall.setChecked(false);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case R.id.outcalls:
                try {
                    if (this.outcall.isChecked()) {
                        SharedPreferences.Editor editorw = callrecord_sp.edit();
                        editorw.putString("recordcalls", "Out");
                        editorw.commit();
                        this.incall.setChecked(false);
                        this.allcall.setChecked(false);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case R.id.askdisconnect:
                try {
                    // Stores the flag as the strings "true" or "false", which onCreate later
                    // matches with equalsIgnoreCase.
                    if (this.askdisconnect.isChecked()) {
                        SharedPreferences.Editor editorw = callrecord_sp.edit();
                        editorw.putString("disconnectask", "true");
                        editorw.commit();
                    } else {
                        SharedPreferences.Editor editorw = callrecord_sp.edit();
                        editorw.putString("disconnectask", "false");
                        editorw.commit();
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.path:
                try {
                    // Tapping the path field does not edit it in place; it opens Main, and finish
                    // removes this screen from the back stack so Back will not return here.
                    Intent intent = new Intent(this, Main.class);
                    startActivity(intent);
                    finish();
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity instead of returning to the previous activity, and finish
        // keeps a second copy of this screen from building up on the stack.
        Intent in = new Intent(this, MainActivity.class);
        startActivity(in);
        finish();
    }
}
