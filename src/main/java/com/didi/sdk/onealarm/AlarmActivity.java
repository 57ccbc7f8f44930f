/*
 * Runs the emergency-alarm screen: it asks the server to raise or cancel an alarm, shows the
 * matching view for alarm state 0, 1 or 2 from OneAlarmManager, and while an alarm is active
 * records audio in rolling segments. A one-second Timer refreshes the elapsed-time clock and,
 * every 30 seconds, cuts the current segment and queues it on a background HandlerThread. That
 * thread zips each segment and uploads it with the device id and location. After a successful
 * cancel, a delayed task stops recording 60 seconds later, sends the last segment and resets the
 * state to 0. The timer, tasks, handlers and upload thread are static, so a recreated instance
 * rebinds to them in onCreate rather than starting new ones.
 */
package com.didi.sdk.onealarm;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.onealarm.net.AlarmResponse;
import com.didi.sdk.onealarm.util.FileUtil;
import com.didi.sdk.onealarm.util.Logger;
import com.didi.sdk.onealarm.util.TimeUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers call back into this class through package-private fields and final methods, using
 * whichever instance last rebound them in onCreate.
 */
public class AlarmActivity extends Activity implements OnClickListener {
    private View contentUploadAudio;
    private View contentSendSms;
    private View contentUploadPosition;

    private TextView contentUploadAudioDes;
    /**
     * Shown over startStopBtn, with the button text cleared, while an alarm or cancel request is
     * in flight.
     */
    ProgressBar loading;

    Button startStopBtn;
    private View backBtn;
    private TextView title;
    private TextView description;
    private ViewGroup content;
    private View recordImage;

    /**
     * Holds the same singleton that OneAlarmManager.getInstance() returns elsewhere in this class,
     * so both ways of reaching the state agree.
     */
    OneAlarmManager alarmManager;

    //content
    View contentUploadAudioIcon;
    TextView contentUploadAudioTitle;
    TextView contentRecordTime;
    private TextView contentSendSmsDes;

    // static component
    private static Timer timer;
    /**
     * Stays non-null from startTimer until stopTimer, which is how onCreate knows whether a
     * running timer task must be rebound to the new instance.
     */
    private static UploadRecordTimerTask uploadRecordTimerTask;
    private static HandlerThread uploadThread;

    private boolean isInPage;

    /**
     * Server text from the last successful alarm response; it decides whether the SMS row is
     * shown, and being static it survives recreation of the activity.
     */
    static String hint;

    /**
     * Bound to uploadThread's looper, so handleMessage and uploadAudio run off the main thread.
     */
    private static Handler uploadHandler;

    /**
     * Marks the final segment message; after uploading it the handler quits the upload thread.
     */
    private static final int UPLOAD_LAST_FILE_MESSAGE = 666;
    /**
     * Created on the main thread in onCreate, so it posts pendingStopRecordTask to the main
     * looper.
     */
    static Handler uiHandler;
    /**
     * Milliseconds between segment uploads, compared against lastUploadTime on each one-second
     * timer tick.
     */
    public static final int UPLOAD_INTERVAL = 30000;
    /**
     * Milliseconds that recording keeps running after a successful cancel, before
     * pendingStopRecordTask stops it.
     */
    public static final int PENDING_RECORD_TIME = 60000;

    /**
     * Created once per process and rebound in every onCreate; the upload handler also reads its
     * alarmActivity to find the current instance.
     */
    static PendingStopRecordTask pendingStopRecordTask = new PendingStopRecordTask();

    private static long startRecordTime;
    static long lastUploadTime;
    /**
     * Used both to post the ongoing notification in onBackPressed and to cancel it when recording
     * stops.
     */
    private static final int NOTIFICATION_ID = 1111;

    /**
     * Finishes at once if the manager is not initialised or both tokens are null or empty; one
     * non-empty token is enough to continue. It then binds views and rebinds the static tasks to
     * this instance so that timer ticks and the delayed stop update the visible screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!OneAlarmManager.getInstance().isInited()){
            Log.w("onealarm", "one alarm not init");
            finish();
            return;
        }

        String token = OneAlarmManager.getInstance().getToken();
        String alvilixToken = OneAlarmManager.getInstance().getAlvilixToken();

        if (isEmptyOrNull(token) && isEmptyOrNull(alvilixToken)){
            Log.w("onealarm", "token & daijaToken is empty or null");
            finish();
            return;
        }

        setContentView(R.layout.onealarm_main);

        startStopBtn = (Button)findViewById(R.id.onealarm_start_stop_btn);
        title = (TextView)findViewById(R.id.onealarm_title);
        description = (TextView)findViewById(R.id.onealarm_description);
        content = (ViewGroup)findViewById(R.id.onealarm_content);
        backBtn = findViewById(R.id.onealarm_back);

        contentUploadAudio = findViewById(R.id.onealarm_content_uploadaudio);
        contentSendSms = findViewById(R.id.onealarm_content_sendsms);
        contentUploadPosition = findViewById(R.id.onealarm_content_uploadposition);

        contentRecordTime = (TextView)findViewById(R.id.onealarm_content_record_time);

        contentUploadAudioTitle = (TextView)findViewById(R.id.onealarm_content_uploadaudio_title);
        contentUploadAudioIcon = findViewById(R.id.onealarm_content_uploadaudio_icon);
        contentUploadAudioDes = (TextView)findViewById(R.id.onealarm_content_uploadaudio_des);
        contentSendSmsDes = (TextView)findViewById(R.id.onealarm_content_sendsms_des);
        recordImage = findViewById(R.id.onealarm_record_image);

        loading = (ProgressBar)findViewById(R.id.onealarm_btn_progress);

        startStopBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        alarmManager = OneAlarmManager.getInstance();
        // The handler is kept across instances so that removeCallbacks in startAlarm can find a
        // stop task posted by an earlier instance.
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        pendingStopRecordTask.setAlarmActivity(this);
        pendingStopRecordTask.setAlarmManager(alarmManager);
        if (uploadRecordTimerTask != null) {
            uploadRecordTimerTask.setAlarmActivity(this);
            uploadRecordTimerTask.setAlarmManager(alarmManager);
        }

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.onealarm_record_sound);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        recordImage.startAnimation(animation);

        // isInPage makes notifyPageOut fire at most once, whether onBackPressed or onDestroy runs
        // first.
        isInPage = true;
        alarmManager.notifyPageIn();
    }

    /**
     * Redraws from the manager's state on every resume, so returning from the notification shows
     * the current phase; any state other than 0, 1 or 2 leaves the views unchanged.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 0: idle, 1: alarm in progress, 2: alarm cancelled
        int state = alarmManager.getAlarmState();
        if (state == 1) {
            updateViewToInAlarmState();
        } else if (state == 0) {
            updateViewToDefaultState();
        } else if (state == 2) {
            updateViewToAlarmMoreState();
        }
    }

    private boolean isEmptyOrNull(String s){
        return s == null || "".equals(s);
    }

    /**
     * Idle layout: the content panel is hidden and the clock is reset to zero.
     */
    private void updateViewToDefaultState() {
        contentRecordTime.setText("00:00:00");
        startStopBtn.setText(R.string.onealarm_onealarm);
        startStopBtn.setBackgroundResource(R.drawable.onealarm_btn_alarm);
        startStopBtn.setTextColor(Color.parseColor("#ffffff"));

        title.setVisibility(View.VISIBLE);
        description.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
        title.setText(R.string.onealarm_title1);

        loading.setVisibility(View.GONE);
    }

    /**
     * The SMS row and its text are shown only when hint holds non-blank text; otherwise both are
     * hidden.
     */
    final void updateViewToInAlarmState() {
        startStopBtn.setText(R.string.onealarm_cancelalarm);
        startStopBtn.setBackgroundResource(R.drawable.onealarm_btn_alarm_cancel);
        startStopBtn.setTextColor(Color.parseColor("#ff3341"));

        title.setText(R.string.onealarm_title2);
        contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio);

        description.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        contentSendSms.setVisibility(View.VISIBLE);
        contentUploadPosition.setVisibility(View.VISIBLE);

        contentUploadAudioDes.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);

        if (hint == null || hint.trim().equals("")){
            contentSendSmsDes.setVisibility(View.GONE);
            contentSendSms.setVisibility(View.GONE);
        } else {
            contentSendSmsDes.setText(hint);
            contentSendSmsDes.setVisibility(View.VISIBLE);
            contentSendSms.setVisibility(View.VISIBLE);
        }

        updateRecordTime();
    }

    /**
     * Shown after a cancel while recording continues, so only the audio row and the clock stay
     * visible.
     */
    final void updateViewToAlarmMoreState() {
        title.setText(R.string.onealarm_title3);
        startStopBtn.setText(R.string.onealarm_alarmmore);
        startStopBtn.setBackgroundResource(R.drawable.onealarm_btn_alarm);
        startStopBtn.setTextColor(Color.parseColor("#ffffff"));

        content.setVisibility(View.VISIBLE);
        contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio2);
        contentUploadAudioDes.setVisibility(View.VISIBLE);
        contentUploadAudioDes.setText(R.string.onealarm_uploadaudio_des);
        contentRecordTime.setVisibility(View.VISIBLE);
        updateRecordTime();

        description.setVisibility(View.GONE);
        contentSendSms.setVisibility(View.GONE);
        contentUploadPosition.setVisibility(View.GONE);
        contentSendSmsDes.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
    }

    /**
     * Elapsed time is measured from startRecordTime, which startTimer sets when recording begins.
     */
    private void updateRecordTime() {
        String time = TimeUtil.formatDuring(System.currentTimeMillis() - startRecordTime);
        contentRecordTime.setText(time);
    }


    @Override
    public void onClick(View v) {
        // In state 1 the button cancels the alarm (after confirmation); in states 0 and 2 it
        // raises a new alarm.
        if (v == startStopBtn){
            if (OneAlarmManager.getInstance().getAlarmState() == 1) {
                showCancelAlarmDialog();
            } else {
                startAlarm();
            }

        } else if (v == backBtn) {
            onBackPressed();
        }
    }

    private void showCancelAlarmDialog(){
        final Dialog dialog = new Dialog(this, R.style.onealarm_dialog);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.onealarm_dialog_cancelalarm);
        dialog.findViewById(R.id.onealarm_cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.onealarm_confirm_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelAlarm();
            }
        });

        dialog.show();
    }

    /**
     * Disables the button and shows the spinner until the callback arrives, which blocks a second
     * request while the first is pending. notifyAlarmStart fires right after the request is sent,
     * before any reply.
     */
    private void startAlarm(){
        startStopBtn.setText("");
        loading.setVisibility(View.VISIBLE);
        startStopBtn.setEnabled(false);

        alarmManager.alarmService.alarm(
                alarmManager.getProductId(),
                alarmManager.getOid(),
                alarmManager.getToken(),
                alarmManager.getAlvilixToken(),
                alarmManager.getAlvilixPid(),
                alarmManager.getSign(),
                new RpcCallback<AlarmResponse>() {
                    // On errno 0 the state becomes 1 and the in-alarm view is drawn. If the state
                    // was 2, the 60-second stop from an earlier cancel is removed so the running
                    // recording simply carries on. Otherwise a fresh recording, upload thread and
                    // timer are started.
                    @Override
                    public void onSuccess(Object object, AlarmResponse alarmResponse) {
                        Logger.log("alarm onSuccess");
                        Logger.log("alarm response:" + (alarmResponse == null ? "null"
                                : alarmResponse.errno + "," + alarmResponse.errmsg + "," + alarmResponse.hint));
                        startStopBtn.setEnabled(true);
                        if (alarmResponse != null && alarmResponse.errno == 0) {
                            loading.setVisibility(View.GONE);

                            if (OneAlarmManager.getInstance().getAlarmState() == 2) {
                                // case: 取消时, alarm返回
                                uiHandler.removeCallbacks(pendingStopRecordTask);
                            }else {
                                startRecord();
                            }

                            OneAlarmManager.getInstance().setAlarmState(1);
                            hint = alarmResponse.hint;
                            updateViewToInAlarmState();

                            OneAlarmManager.getInstance().setAlarmState(1);
                        } else {
                            alarmFail();
                        }
                    }

                    @Override
                    public void onFailure(Object object, Throwable throwable) {
                        Logger.log("alarm onFailure");
                        throwable.printStackTrace();
                        alarmFail();
                    }

                    // startAlarm is reached only from states 0 and 2, so the label is restored for
                    // whichever of those the state still holds before the failure dialog opens.
                    private void alarmFail(){
                        startStopBtn.setEnabled(true);
                        if (alarmManager.getAlarmState() == 0) {
                            startStopBtn.setText(R.string.onealarm_onealarm);
                        } else if (alarmManager.getAlarmState() == 2) {
                            startStopBtn.setText(R.string.onealarm_alarmmore);
                        }

                        loading.setVisibility(View.GONE);

                        showAlarmFailDialog();
                    }
                });
        alarmManager.notifyAlarmStart();
    }

    /**
     * Offers two fallbacks when the alarm cannot be raised: opening the messaging app, or opening
     * the dialer.
     */
    final void showAlarmFailDialog(){
        final Dialog dialog = new Dialog(this, R.style.onealarm_dialog);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.onealarm_dialog_alarmfail);
        dialog.findViewById(R.id.onealarm_dialog_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.onealarm_send_sms).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the MIME type is set, so the intent opens the messaging app without a
                // recipient or body.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);

            }
        });

        dialog.findViewById(R.id.onealarm_call).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // ACTION_DIAL only pre-fills the dialer with the number; the user must still press
                // call.
                Uri uri = Uri.parse("tel:" + 110);
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(dialIntent);
            }
        });

        dialog.show();
    }

    /**
     * On errno 0 the state becomes 2 and the stop of recording is scheduled 60 seconds out. On any
     * failure the state stays 1, the cancel label returns and a toast is shown.
     */
    final void cancelAlarm() {
        loading.setVisibility(View.VISIBLE);
        startStopBtn.setText("");
        startStopBtn.setEnabled(false);

        alarmManager.alarmService.cancelAlarm(alarmManager.getOid(), alarmManager.getToken(),
                alarmManager.getSign(),
                new RpcCallback<AlarmResponse>() {

            @Override
            public void onSuccess(Object o, AlarmResponse alarmResponse) {
                Logger.log("cancelAlarm onSuccess");
                startStopBtn.setEnabled(true);
                if (alarmResponse != null && alarmResponse.errno == 0) {
                    loading.setVisibility(View.GONE);
                    alarmManager.setAlarmState(2);
                    updateViewToAlarmMoreState();
                    pendingStopRecord();
                } else {
                    cancelAlarmFail();
                }
            }

            @Override
            public void onFailure(Object o, Throwable throwable) {
                Logger.log("cancelAlarm onFailure");
                throwable.printStackTrace();
                cancelAlarmFail();
            }

            private void cancelAlarmFail(){
                loading.setVisibility(View.GONE);
                startStopBtn.setEnabled(true);
                startStopBtn.setText(R.string.onealarm_cancelalarm);
                Toast.makeText(AlarmActivity.this, "求助取消失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Fires as soon as the cancel request is sent, not when it succeeds.
        alarmManager.notifyAlarmStop();
    }

    /**
     * Order matters: the recorder and upload thread must exist before the timer's first tick, one
     * second later, can cut and queue a segment.
     */
    final void startRecord() {
        Toast.makeText(this, "录音开始", Toast.LENGTH_SHORT).show();
        alarmManager.recordManager.startAudioRecord();
        alarmManager.notifyRecordStart();
        startUploadThread();
        startTimer();
    }

    private void startUploadThread(){
        uploadThread = new HandlerThread("upload audio thread");
        uploadThread.start();

        // Each message carries a segment path in its "file" extra. The upload runs through the
        // activity currently bound to pendingStopRecordTask, so a recreated screen receives the
        // result.
        uploadHandler = new Handler(uploadThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    String fileName = msg.getData().getString("file");
                    pendingStopRecordTask.alarmActivity.uploadAudio(fileName);
                    // Because the last segment is handled before the looper quits, no queued
                    // upload is lost.
                    if (msg.what == UPLOAD_LAST_FILE_MESSAGE) {
                        stopUploadThread();
                    }
                }
            }
        };
    }

    /**
     * Quits the upload thread's looper; it is called from that thread after the last segment is
     * handled.
     */
    final void stopUploadThread() {
        uploadThread.quit();
    }

    /**
     * Sets startRecordTime and lastUploadTime to the same instant, so the first segment is cut
     * once more than 30000 ms have passed since recording began.
     */
    private void startTimer(){
        startRecordTime = System.currentTimeMillis();
        lastUploadTime = startRecordTime;

        timer = new Timer();
        uploadRecordTimerTask = new UploadRecordTimerTask();
        uploadRecordTimerTask.setAlarmActivity(this);
        uploadRecordTimerTask.setAlarmManager(alarmManager);
        // First tick after 1 s, then one per second. For example, at the tick where now minus
        // lastUploadTime is 31000, which is above 30000, the first segment is cut.
        timer.schedule(uploadRecordTimerTask, 1000, 1000);
    }

    /**
     * Nulls the task so a later onCreate does not rebind a cancelled timer task.
     */
    private void stopTimer(){
        timer.cancel();
        uploadRecordTimerTask = null;
    }

    /**
     * Runs on the Timer's own thread, so every view change and recorder call is posted to the UI
     * thread.
     */
    static class UploadRecordTimerTask extends TimerTask{
        AlarmActivity alarmActivity;
        OneAlarmManager alarmManager;

        private UploadRecordTimerTask() {}

        public void setAlarmActivity(AlarmActivity alarmActivity) {
            this.alarmActivity = alarmActivity;
        }

        public void setAlarmManager(OneAlarmManager alarmManager) {
            this.alarmManager = alarmManager;
        }

        @Override
        public void run() {
            final long now = System.currentTimeMillis();
            final String time = TimeUtil.formatDuring(now - startRecordTime);

            alarmActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alarmActivity.contentRecordTime.setText(time);
                    // Strictly greater than the interval: with ticks one second apart and exactly
                    // 30000 ms elapsed, no cut happens; the next tick at 31000 ms does it.
                    if (now - lastUploadTime > UPLOAD_INTERVAL) {
                        // Pausing returns the finished segment's file name, which is queued for
                        // upload; resuming goes on recording the next segment. lastUploadTime then
                        // restarts the 30-second window from this tick.
                        String audioFileName = alarmManager.recordManager.pauseAudioRecord();
                        alarmActivity.sendUploadFileMessage(audioFileName);
                        alarmManager.recordManager.resumeAudioRecord();
                        lastUploadTime = now;
                    }

                }
            });
        }
    }

    /**
     * Posts to the upload thread with the default what of 0, so the thread keeps running
     * afterwards.
     */
    final void sendUploadFileMessage(String fileName) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("file", fileName);
        msg.setData(data);
        uploadHandler.sendMessage(msg);
    }

    /**
     * Same payload as sendUploadFileMessage, but tagged as the last file so the upload thread
     * stops once it is uploaded.
     */
    private void sendLastUploadFileMessage(String fileName) {
        Message msg = Message.obtain();
        Bundle data = new Bundle();
        data.putString("file", fileName);
        msg.setData(data);
        msg.what = UPLOAD_LAST_FILE_MESSAGE;
        uploadHandler.sendMessage(msg);
    }

    /**
     * Runs on the upload thread and returns early for a null or empty name. A missing file is only
     * logged; the zip step then decides whether anything is sent.
     */
    final void uploadAudio(String fileName) {
        if (fileName == null || fileName.equals("")) {
            Logger.log("upload file error. file is null or empty");
            return;
        }

        File fileOri = new File(fileName);
        if (!fileOri.exists()) {
            Logger.log("file not found: " + fileOri.getAbsolutePath());
        }

        // A null zip result means nothing is uploaded and the original segment stays on disk.
        final File needUploadFile = FileUtil.zipFile(fileOri);
        if (needUploadFile == null) {
            Logger.log("zip error");
        }

        if (needUploadFile != null) {
            // The raw segment is deleted once the zip exists; the zip itself is deleted only after
            // the server reports errno 0, so a failed upload leaves the zip behind.
            fileOri.delete();

            Logger.log("uploadAudio:" + needUploadFile.getAbsolutePath());
            TelephonyManager telephonymanager;
            telephonymanager = ((TelephonyManager) getSystemService("phone"));
            String imei = telephonymanager.getDeviceId();

            // Latitude and longitude go as 0 when the manager has no location.
            float lat = 0;
            float lon = 0;
            GeoPoint geoPoint = alarmManager.getLocation();
            if (geoPoint != null){
                lat = (float)geoPoint.getLat();
                lon = (float)geoPoint.getLon();
            }

            alarmManager.alarmService.alarmupload(
                    alarmManager.getOid(),
                    alarmManager.getToken(),
                    imei,
                    System.currentTimeMillis(),
                    null,
                    lon,
                    lat,
                    needUploadFile,
                    new RpcCallback<AlarmResponse>() {
                        @Override
                        public void onSuccess(Object object, AlarmResponse alarmResponse) {
                            Logger.log("alarmupload onSuccess");
                            Logger.log("alarmResponse:" + (alarmResponse == null ? "null"
                                    : alarmResponse.errno + "," + alarmResponse.errmsg));
                            // On success the audio title is set to match state 1 or 2 and the icon
                            // shows OK; on a non-zero errno or a transport failure the icon and
                            // title show failure.
                            if (alarmResponse != null && alarmResponse.errno == 0) {
                                needUploadFile.delete();
                                if (alarmManager.getAlarmState() == 1) {
                                    contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio);
                                } else if (alarmManager.getAlarmState() == 2) {
                                    contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio2);
                                }
                                contentUploadAudioIcon.setBackgroundResource(R.drawable.onealarm_red_ok);
                            } else {
                                contentUploadAudioIcon.setBackgroundResource(R.drawable.onealarm_red_fail);
                                contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio_fail);
                            }
                        }

                        @Override
                        public void onFailure(Object object, Throwable throwable) {
                            Logger.log("alarmupload onFail");
                            contentUploadAudioIcon.setBackgroundResource(R.drawable.onealarm_red_fail);
                            contentUploadAudioTitle.setText(R.string.onealarm_uploadaudio_fail);
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Scheduled on the main looper. startAlarm can remove it with removeCallbacks if a new alarm
     * succeeds within the 60 seconds.
     */
    final void pendingStopRecord() {
        uiHandler.postDelayed(pendingStopRecordTask, PENDING_RECORD_TIME);
    }

    /**
     * A single static instance, so the post in pendingStopRecord and the removal in startAlarm
     * refer to the same Runnable even across activity instances.
     */
    static class PendingStopRecordTask implements Runnable {
        AlarmActivity alarmActivity;
        OneAlarmManager alarmManager;

        private PendingStopRecordTask() {}

        public void setAlarmActivity(AlarmActivity alarmActivity) {
            this.alarmActivity = alarmActivity;
        }

        public void setAlarmManager(OneAlarmManager alarmManager) {
            this.alarmManager = alarmManager;
        }

        /**
         * Runs on the main thread when the delay ends: it stops the recorder, queues the last
         * segment, stops the timer and returns to the idle state.
         */
        @Override
        public void run() {
            Toast.makeText(alarmActivity, "录音结束", Toast.LENGTH_SHORT).show();
            String audioFileName = alarmManager.recordManager.stopAudioRecord();
            // Tagged as the last file, so the upload thread quits after this segment.
            alarmActivity.sendLastUploadFileMessage(audioFileName);
            alarmActivity.stopTimer();
            // Returning to state 0 means the next button press starts a fresh recording instead of
            // resuming.
            alarmManager.setAlarmState(0);
            ((NotificationManager) alarmActivity.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(NOTIFICATION_ID);
            alarmActivity.updateViewToDefaultState();
            alarmActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alarmManager.notifyRecordStop();
                }
            });
        }
    }

    /**
     * Reports leaving the page only if onBackPressed has not already done so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isInPage) {
            alarmManager.notifyPageOut();
            isInPage = false;
        }
    }

    /**
     * While an alarm is active or recording continues after a cancel (states 1 and 2), a
     * notification is posted whose tap reopens this activity; in every state the page-out event
     * fires once and the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (alarmManager.getAlarmState() == 1 ||
                alarmManager.getAlarmState() == 2) {
            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, AlarmActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            Notification notification;

            // Below Honeycomb the notification is built through its fields and setLatestEventInfo,
            // because Notification.Builder is unavailable there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                notification = new Notification.Builder(this)
                        .setSmallIcon(R.drawable.onealarm_notification_smallicon)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.onealarm_notification_icon))
                        .setTicker("紧急求助正在运行")
                        .setContentTitle("紧急求助")
                        .setContentText("您已成功发起求助，点击返回")
                        .setContentIntent(pendingIntent).getNotification();
            } else {
                notification = new Notification();
                notification.tickerText = "紧急求助正在运行";
                notification.setLatestEventInfo(this, "紧急求助", "您已成功发起求助，点击返回", pendingIntent);
                notification.icon = R.drawable.onealarm_notification_icon;
            }
            // FLAG_NO_CLEAR keeps the notification from being removed by clear-all, and
            // FLAG_AUTO_CANCEL removes it when tapped. PendingStopRecordTask cancels it when
            // recording ends.
            notification.flags |= (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR);
            notificationManager.notify(NOTIFICATION_ID, notification);

        }

        if (isInPage) {
            alarmManager.notifyPageOut();
            isInPage = false;
        }

        // Finishing does not stop recording; the static timer, upload thread and pending stop keep
        // running without the screen.
        finish();
    }
}
