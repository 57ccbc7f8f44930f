package com.didichuxing.diface.appeal;

import android.content.Context;

import com.didi.security.diface.appeal.AppealParam;
import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.diface.appeal.internal.AppealWatcher;
import com.didichuxing.diface.appeal.internal.LogEvents;

/**
 * Starts the appeal of the classic face check: the appeal page opens as the security SDK's
 * appeal does, and its events go to the caller's logger until the appeal ends.
 */
public class AppealLauncher {

    /** Whether an appeal page opened. */
    public static boolean difaceStart(Context context, AppealParam param, ILogInterface logger) {
        LogEvents.setLogger(logger);
        AppealWatcher watcher = new AppealWatcher(true);
        BusUtils.register(watcher);
        if (!com.didi.security.diface.appeal.AppealLauncher.appealStart(context, param)) {
            BusUtils.unregister(watcher);
            LogEvents.logClose();
            return false;
        }
        return true;
    }
}
