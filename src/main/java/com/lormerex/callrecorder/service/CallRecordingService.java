package com.lormerex.callrecorder.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.lormerex.callrecorder.database.DatabaseHandler;
import com.lormerex.callrecorder.ui.MyCallLogs;
import com.lormerex.callrecorder.ui.R;
import com.lormerex.callrecorder.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
@TargetApi(16)
public class CallRecordingService extends Service {

    private static final int RECORDER_SAMPLERATE = 8000;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    String timenotification, datenotification;
    MediaRecorder recorder = new MediaRecorder();
    public NotificationManager mNotificationManager;
    boolean recording = false;
    int i = 0;

    String inoroutCall = "all";
    boolean ringing = false;
    boolean outgoing = false;
    String number;
    String name = null;
    SharedPreferences callrecord_sp;
    Context ctx;
    public static int counter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // The "record" preferences file holds every setting this service reads: savepath,
        // recordcalls, disconnectask and counter.
        callrecord_sp = getSharedPreferences("record", MODE_PRIVATE);
        ctx = this;
        try {
            IntentFilter RecFilter = new IntentFilter();
            RecFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // Both receivers stay registered for the whole life of the service and are
            // unregistered in onDestroy.
            registerReceiver(CallRecorder, RecFilter);
            IntentFilter OutGoingNumFilter = new IntentFilter();
            OutGoingNumFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            registerReceiver(OutGoingNumDetector, OutGoingNumFilter);
        } catch (IllegalStateException e) {
            ToastUtil.toastLong(getApplicationContext(),
                    "Unable to record the call.");
        }
    }

    @SuppressWarnings({"unused", "deprecation"})
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent context) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(CallRecorder);
        unregisterReceiver(OutGoingNumDetector);

    }

    String currentpath;

    /**
     * Does nothing while a recording is running, so repeated OFFHOOK broadcasts during one call
     * start only one recording.
     */
    public void startRecording() {
        if (!recording) {
            try {
                // VOICE_CALL is tried first. Failures other than IllegalStateException and
                // IOException fall through to callmic(), which records from the DEFAULT source
                // instead.
                recorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                Calendar c = Calendar.getInstance();
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int day = c.get(Calendar.DATE);
                int month = c.get(Calendar.MONTH);
                int year = c.get(Calendar.YEAR);

                timenotification = hour + ":" + minute + ":" + second;
                datenotification = day + "/" + (month + 1) + "/" + year;

                // The month here is zero-based, so a call in March writes 2 in the file name but 3
                // in datenotification. No field is zero-padded, which gives values like "9:5:7".
                String finalstring = hour + " " + minute + " " + second + " "
                        + day + " " + month + " " + year + " " + inoroutCall;
                Uri uri = Uri.withAppendedPath(
                        ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number));
                // If no contact matches the number, the cursor is empty and name ends up as
                // "Unknown".
                Cursor cursor = getContentResolver().query(uri,
                        new String[]{Contacts.DISPLAY_NAME}, null, null, null);
                name = null;
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor
                            .getColumnIndex(Contacts.DISPLAY_NAME));
                }
                cursor.close();
                if (name == null) {
                    name = "Unknown";
                }
                String savepath = callrecord_sp.getString("savepath", "");
                String filepath = savepath;
                // The path is savepath, "/", the contact name, "end", the number without spaces, a
                // space, finalstring, then " .AMR".
                filepath = filepath + "/" + name + "end"
                        + number.replace(" ", "") + " " + finalstring + " .AMR";
                this.currentpath = filepath;
                recorder.setOutputFile(filepath);
                try {
                    recorder.prepare();
                    recorder.start();
                    Toast.makeText(getApplicationContext(),
                            filepath, 5000).show();
                } catch (IllegalStateException e) {
                    ToastUtil.toastLong(getApplicationContext(), savepath);
                    ToastUtil.toastLong(getApplicationContext(),
                            "No storage to save recording file.");
                } catch (IOException e) {
                    ToastUtil.toastLong(getApplicationContext(), savepath);
                    ToastUtil.toastLong(getApplicationContext(),
                            "No storage to save recording file.");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Falls back to the microphone when the call source is rejected.
                    callmic();
                }

            } catch (Exception e) {
                ToastUtil.toastLong(getApplicationContext(),
                        "No storage to save recording file.");
            }
            // This flag is set whenever this block runs, even after a caught failure. The next
            // IDLE state therefore still goes through stopRecording.
            recording = true;
        }
    }

    public void callmic() {

        // The rejected recorder is released and a fresh MediaRecorder built here, so the DEFAULT
        // source and 3GPP format are applied to an object in its initial state.
        recorder.release();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);

        timenotification = hour + ":" + minute + ":" + second;
        datenotification = day + "/" + (month + 1) + "/" + year;

        String finalstring = hour + " " + minute + " " + second + " "
                + day + " " + month + " " + year + " " + inoroutCall;
        Uri uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = getContentResolver().query(uri,
                new String[]{Contacts.DISPLAY_NAME}, null, null, null);
        name = null;
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor
                    .getColumnIndex(Contacts.DISPLAY_NAME));
        }
        cursor.close();
        if (name == null) {
            name = "Unknown";
        }
        String savepath = callrecord_sp.getString("savepath", "");
        String filepath = savepath;
        filepath = filepath + "/" + name + "end" + number.replace(" ", "")
                + " " + finalstring + " .AMR";
        this.currentpath = filepath;
        recorder.setOutputFile(filepath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            ToastUtil.toastLong(getApplicationContext(), savepath);
            ToastUtil.toastLong(getApplicationContext(),
                    "No storage to save recording file.");
        } catch (IOException e) {
            ToastUtil.toastLong(getApplicationContext(), savepath);
            ToastUtil.toastLong(getApplicationContext(),
                    "No storage to save recording file.");
        }
    }

    public void stopRecording() {
        if (recording) {
            try {
                // stop() throws a RuntimeException if start() never succeeded or no audio was
                // captured yet. That is caught below, where the recorder is still released, and the
                // flag is still cleared and the service restarted.
                recorder.stop();
                recorder.reset();
                // After release() this MediaRecorder can't be used again. Only the restart below
                // or callmic() puts a new one in the field.
                recorder.release();
                try {
                    // With disconnectask set to "true", the user chooses whether to keep the file.
                    // "No" deletes the file at currentpath. "Yes" saves it and posts the
                    // notification. Without this setting, the notification and database entry are
                    // created straight away.
                    if (callrecord_sp.getString("disconnectask", "")
                            .equalsIgnoreCase("true")) {
                        final Dialog dialog = new Dialog(ctx);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.startstopdialog);
                        // TYPE_SYSTEM_ALERT lets the dialog appear from a service context, which
                        // has no activity window.
                        dialog.getWindow().setType(
                                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                        TextView message = (TextView) dialog
                                .findViewById(R.id.startdailogtext);
                        message.setText("Do you want to save this call ?");
                        Button yes = (Button) dialog
                                .findViewById(R.id.yesstartstopdialog);
                        Button no = (Button) dialog
                                .findViewById(R.id.nostartstopdialog);
                        yes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                createNotification();
                            }
                        });
                        no.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                File f = new File(currentpath);
                                f.delete();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {
                        createNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (RuntimeException e) {
                recorder.release();
            }
            recording = false;
            // The service is stopped and started again, so the next call begins with a service
            // instance whose field initializer creates a new recorder.
            stopSelf();
            Intent in = new Intent(this, CallRecordingService.class);
            startService(in);
        }
    }

    // phone state listener
    BroadcastReceiver CallRecorder = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            i++;

            // if user is on call then status print telephony.state.offhook
            if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                // With "In", recording starts only on an OFFHOOK that follows RINGING. With "Out",
                // it starts only after the outgoing-number broadcast. With "All", every OFFHOOK
                // starts it. The direction flags are cleared once used, and when the phone is idle.
                if (callrecord_sp.getString("recordcalls", "")
                        .equalsIgnoreCase("In")) {
                    if (ringing) {
                        startRecording();
                        ringing = false;
                    }
                }
                if (callrecord_sp.getString("recordcalls", "")
                        .equalsIgnoreCase("Out")) {
                    if (outgoing) {
                        startRecording();
                        outgoing = false;
                    }
                }
                if (callrecord_sp.getString("recordcalls", "")
                        .equalsIgnoreCase("All")) {
                    startRecording();
                }
            }
            // if call disconnected or call ignored then status print
            // telephony.state.idle
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                ringing = false;
                outgoing = false;
                if (recording) {
                    stopRecording();
                }
            }
            // if call is incoming then status print telephony.state.ringing
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                // RINGING must arrive before OFFHOOK for an incoming call, because this is where
                // the number and the direction used in the file name are set.
                number = intent
                        .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // A hidden number comes as null.
                if (number == null) {
                    number = "Unknown";
                }
                ringing = true;
                inoroutCall = "in";
            }
        }
    };
    BroadcastReceiver OutGoingNumDetector = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The outgoing-call broadcast comes before OFFHOOK. It supplies the number and
            // direction that startRecording puts into the file name.
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            outgoing = true;
            inoroutCall = "out";
        }
    };

    public void broadcastIntent() {
        Intent intent = new Intent();
        intent.setAction("com.exampled.beta.CUSTOM_INTENT");
        sendBroadcast(intent);
        Toast.makeText(getApplicationContext(), "BroadCaste", Toast.LENGTH_LONG).show();
    }

    @SuppressWarnings("deprecation")
    public void createNotification() {
        counter = counter + 1;
        SharedPreferences.Editor editorw = callrecord_sp.edit();
        // Both branches store the previous value plus one. The stored count therefore starts at 1
        // and persists across restarts, while the static counter only lasts for the process.
        if (callrecord_sp.getInt("counter", 0) == 0) {

            editorw.putInt("counter", 1);
        } else {
            editorw.putInt("counter",
                    callrecord_sp.getInt("counter", 0) + 1);
        }
        editorw.commit();
        int icon = R.drawable.appicon;
        CharSequence tickerText = "Recording Saved";
        long when = System.currentTimeMillis();

        Notification notification = new Notification(icon, tickerText, when);

        mNotificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.notification);
        contentView.setImageViewResource(R.id.image, R.drawable.appicon);
        contentView.setTextViewText(R.id.title,
                name);
        contentView.setTextViewText(R.id.text, number);

        SimpleDateFormat TimeFormat = new SimpleDateFormat("hh:mm aa");
        Calendar ATime = Calendar.getInstance();
        // The time shown is the save time in 12-hour form, for example "02:05 PM". The time stored
        // in the database is the start time kept in timenotification.
        String Timein12hourFormat = TimeFormat.format(ATime.getTime());

        contentView.setTextViewText(R.id.date, Timein12hourFormat);
        if (inoroutCall.equalsIgnoreCase("out")) {
            contentView.setImageViewResource(R.id.callstatus,
                    R.drawable.outgoingtwenty);
        } else {

            contentView.setImageViewResource(R.id.callstatus,
                    R.drawable.incomingtwenty);
        }
        notification.contentView = contentView;
        // Prepare intent which is triggered if the notification is selected
        Intent notificationIntent = new Intent(this, MyCallLogs.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        notification.contentIntent = contentIntent;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        DatabaseHandler notifications = new DatabaseHandler(this);
        // The database row uses the start time and date captured in startRecording or callmic, not
        // the time of saving.
        notifications.insertNotificationTable(number, timenotification,
                datenotification);
        // The fixed id 1 means each saved recording replaces the previous notification instead of
        // adding another.
        mNotificationManager.notify(1, notification);
    }
}
