package com.didi.beatles.im.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IIMMessageModule;
import com.didi.beatles.im.utils.IMLog;
import com.didi.beatles.im.utils.IMPollingUtils;

/**
 * While a chat page is open, pulls the signed-in user's waiting messages from the IM server every
 * interval (from the start intent, in seconds), beside the push channel that may miss some.
 */
public class IMPollingService extends Service {

    private static final String TAG = "IMPollingService";
    /** Pulls of the polling service: every business, every session. */
    static final int PULL_ALL_BUSINESSES = -1;
    static final int SOURCE_POLLING = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long intervalMs;

    private final Runnable pull = new Runnable() {
        @Override
        public void run() {
            IIMMessageModule model = IMManager.getInstance().getMessageModel();
            if (model != null) {
                model.pullSingleMessage(PULL_ALL_BUSINESSES, 0, SOURCE_POLLING);
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int seconds = intent == null ? 0 : intent.getIntExtra(IMPollingUtils.EXTRA_INTERVAL_SECONDS, 0);
        handler.removeCallbacks(pull);
        if (seconds <= 0) {
            IMLog.e(TAG, "no polling interval, stopped");
            stopSelf();
            return START_NOT_STICKY;
        }
        intervalMs = seconds * 1000L;
        handler.postDelayed(pull, intervalMs);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pull);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
