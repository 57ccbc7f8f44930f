/*
 * Sends log messages to two outputs and manages one background HandlerThread with its Handler.
 * bamaiLogForDriver and bamaiLogForPassenger1 pass non-empty messages to MR2LogSTripync.i under a
 * fixed tag. bamaiLogForPassenger writes to a shared Logger only when the string stored by init
 * equals the passenger package constant. init stores that string and starts the worker thread
 * unless it is already running. stopWorkThread clears both references and quits the worker's
 * looper from inside that thread.
 */
package com.didi.map.hawaii.logger;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.hawaii.MR2LogSTripync;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class LoggerHelper {
    private static final String PASSENGER_PACKAGE_NAME = "com.sdu.didi.psnger";
    private static final String DRIVER_PACKAGE_NAME = "com.sdu.didi.gsui";

    /**
     * Holds the worker's Handler. It is null until init and again after stopWorkThread, and init
     * treats the handler and thread both being set as already started.
     */
    private static AtomicReference<Handler> mDataWorkHandler = new AtomicReference<Handler>();
    private static AtomicReference<HandlerThread> mDataWorkThread = new AtomicReference<HandlerThread>();

    private static final String DIDI_SCTX_HWI_PASSENGER_TAG = "_sctx_hwi_passenger_";  //乘客tag
    private static final String DIDI_SCTX_HWI_DRIVER_TAG = "_sctx_hwi_";  //司机tag
    private static final String COMMON_LOG_TAG = "Hawaii";

    private static final Logger passengerLogger = LoggerFactory.getLogger(COMMON_LOG_TAG);

    private static Context mContext;
    /**
     * Empty until init, so bamaiLogForPassenger drops every message before init.
     */
    private static String packageName = "";
    private static String phonenum = "";

    public static void bamaiLogForDriver(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Same output and tag as bamaiLogForPassenger1; null or empty messages are skipped before
        // this call.
        MR2LogSTripync.i("android_sync_trip",  msg);
    }

    public static void bamaiLogForPassenger(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Messages are dropped unless the value stored by init equals the passenger package
        // constant.
        if (!packageName.equals(PASSENGER_PACKAGE_NAME)) {
            return;
        }
        // The message goes in as the second format argument after the HWI_P label, giving
        // "[HWI_P]: msg".
        passengerLogger.info("[%s]: %s", "HWI_P", msg);

    }

    public static void bamaiLogForPassenger1(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        MR2LogSTripync.i("android_sync_trip",  msg);
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // Stores the application context rather than the context passed in.
        mContext = context.getApplicationContext();
        packageName = WsgSecInfo.n0(context.getApplicationContext());

        if (mDataWorkHandler == null) {
            mDataWorkHandler = new AtomicReference<Handler>();
        }
        if (mDataWorkThread == null) {
            mDataWorkThread = new AtomicReference<HandlerThread>();
        }

        // A repeated init while the worker is running only logs and returns, so it does not start
        // a second thread.
        if (mDataWorkHandler.get() != null && mDataWorkThread.get() != null) {
            bamaiLogForDriver("DataWorkThread has started already");
            return;
        }

        mDataWorkThread.set(new HandlerThread("DataWorkThread"));
        HandlerThread handlerThread = mDataWorkThread.get();

        // A newly created HandlerThread is not yet alive, so start runs here.
        if (handlerThread != null && !handlerThread.isAlive()) {
            handlerThread.start();
        }
        // getLooper waits until the started thread has prepared its looper, so the Handler is
        // bound to the worker thread.
        mDataWorkHandler.set(new Handler(mDataWorkThread.get().getLooper()));
        bamaiLogForDriver("init  DataWorkThread");
    }

    public static void setPhonenum(String phone) {
        phonenum = phone;
    }

    public static void stopWorkThread() {
        final Handler handler = mDataWorkHandler.get();
        if (handler != null) {
            // The references are cleared first, so a later init builds a new thread and handler
            // instead of reusing the ones being stopped.
            mDataWorkHandler.set(null);
            mDataWorkThread.set(null);

            // Quitting is posted so that it runs on the worker thread, where Looper.myLooper()
            // returns that thread's looper; messages queued before this one still run, and any
            // left in the queue are removed before the quit.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }


    private static String timeFormat(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        return formatter.format(new Date(timeMillis));
    }

    private static String timeFormat2(long timeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        return formatter.format(new Date(timeMillis));
    }
}
