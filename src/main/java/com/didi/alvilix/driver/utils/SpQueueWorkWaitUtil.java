/*
 * Decides whether to start QueueWorkWaitKiller from a remote toggle and its experiment parameter,
 * and starts it when allowed. isEnabled returns true only if the toggle exists, toggle.a() is
 * true, toggle.c() gives a non-null experiment, and the "enable" parameter read through k(...)
 * with default 0 equals ENABLED_VALUE. If any piece is missing, it returns false.
 */
package com.didi.alvilix.driver.utils;

import android.content.Context;

import com.didi.alvilix.tools.queueworkwaitkiller.QueueWorkWaitKiller;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Sp QueueWork Wait 初始化
 */
public class SpQueueWorkWaitUtil {
    // apollo 开关名称
    public static final String TOGGLE_NAME = "alvilix_driver_sp_queue_work_wait_killer";
    // apollo 实验组参数名称
    public static final String PARAM_ENABLE = "enable";

    /**
     * Comparing against 1 with a default of 0 means an absent parameter keeps the feature off.
     */
    public static final int ENABLED_VALUE = 1;

    public static boolean isEnabled() {
        IToggle toggle = Apollo.o(TOGGLE_NAME);
        if (null != toggle && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (null != experiment && ENABLED_VALUE ==
                    experiment.k(PARAM_ENABLE, 0)) {
                return true;
            }
        }
        return false;
    }

    public static void startKiller(Context context) {
        if (isEnabled()) {
            PLog.j("QueueWorkWaitKiller", "enable = true");
            QueueWorkWaitKiller.a(context).e().c();
        } else {
            PLog.t("QueueWorkWaitKiller", "enable= false");
        }
    }
}
