package com.didi.security.diface.appeal;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.dfbasesdk.utils.BusUtils;
import com.didichuxing.dfbasesdk.utils.WebviewActUtils;

/**
 * Starts the appeal of a refused face: the H5 appeal (plan 2) opens its page, and an
 * {@link AppealWatcher} on the bus ends the check with the page's answer (approved, pending,
 * rejected or cancelled).
 */
public class AppealLauncher {

    public static final int PLAN_H5 = 2;
    public static final String SCENE_APPEAL = "face_appeal";

    /** Whether an appeal page opened; only the H5 appeal with its URL has one. */
    public static boolean appealStart(Context context, AppealParam param) {
        if (param == null || param.getAppealPlan() != PLAN_H5 || TextUtils.isEmpty(param.h5AppealUrl)) {
            return false;
        }
        AppealWatcher watcher = new AppealWatcher(true);
        BusUtils.register(watcher);
        if (!WebviewActUtils.open(context, param.h5AppealUrl, SCENE_APPEAL)) {
            BusUtils.unregister(watcher);
            return false;
        }
        return true;
    }
}
