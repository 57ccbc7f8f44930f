/*
 * Starts and stops DJService and retries a start that throws. startService2 calls startService. On
 * an exception it records an error and, while restartCount is below MAX_RESTART_COUNT, posts
 * RESTART_WHAT to restartHandler, which calls startService2 again 3 seconds later. isToggleEnabled
 * reads a remote toggle by its key.
 */
package com.didi.alvilix.driver.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

public class KeepAliveServiceLauncher {

    public static final int MAX_RESTART_COUNT = 5;

    public static final int RESTART_WHAT = 100;

    public static final String TAG = KeepAliveServiceLauncher.class.getSimpleName();

    public static final String keepAliveToggleKey = "alvilix_dirver_keep_alive_service_apk_update_handle";

    /**
     * Only incremented, never reset here. Once it is non-zero, every successful start also tracks
     * the restart event.
     */
    public static int restartCount = 0;

    /**
     * The no-argument Handler uses the Looper of the thread that first loads this class, and
     * retries run there.
     */
    public static Handler restartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RESTART_WHAT) {
                startService2();
            }
        }
    };

    public static void startService2() {
        try {
            PLog.a(TAG, "Start DJService...");
            Intent intent = new Intent(DJApplication.getContext(), DJService.class);
            DJApplication.getContext().startService(intent);
            if (restartCount != 0) {
                Omega.trackEvent("alvilix_service_restart_sw");
            }
        } catch (Exception e) {
            OmegaHelper.trackError("tech_onecode_start_service_error", "0",
                    "Start DJService failed.");
            PLog.f(TAG, "Start DJService failed count = " + restartCount, e);
            if (restartCount < MAX_RESTART_COUNT) {
                // Clearing pending messages first keeps at most one retry queued. Failures at
                // counts 0 to 4 each schedule a retry, so after the sixth failed attempt the count
                // is 5 and retrying stops.
                restartHandler.removeCallbacksAndMessages(null);
                restartHandler.sendEmptyMessageDelayed(RESTART_WHAT, 3000);
                restartCount++;
            }
        }
    }

    public static boolean isToggleEnabled() {
        IToggle toggle = Apollo.o(keepAliveToggleKey);
        // False both when no toggle is found and when its a() returns false.
        return toggle != null && toggle.a();
    }

    public static void stopService() {
        Context context = DJApplication.getContext();
        if (context != null) {
            context.stopService(new Intent(context, DJService.class));
        }
    }
}
