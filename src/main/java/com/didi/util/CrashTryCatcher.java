/*
 * Logs a caught exception's stack trace under the hawaii_crash tag and sends it as a tracking
 * event. When the ApolloHawaii crash switch is on, it rethrows the exception wrapped in a
 * RuntimeException.
 */
package com.didi.util;

import android.util.Log;

import com.didi.hawaii.apiinject.annotations.ClassReport;
import com.didi.hawaii.apiinject.annotations.HWOmega;
import com.didi.hawaii.log.HWLog;
import com.didi.map.MapOmegaUtil;
import com.didi.map.common.ApolloHawaii;

@ClassReport
public class CrashTryCatcher {

    @HWOmega
    public static final String TAG = "hawaii_crash";

    public static void reportCrash(Exception e) {
        // A null argument is replaced by a fresh Exception, so a stack trace is still logged and
        // tracked.
        String pfException = Log.getStackTraceString(e == null ? new Exception() : e);
        HWLog.j(TAG, pfException);
        MapOmegaUtil.trackEvent("hawaii_crash", pfException);

        if (ApolloHawaii.isHawaiiLogCrashOpen()) {
            throw new RuntimeException(e);
        }
    }
}
