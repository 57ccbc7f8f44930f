/*
 * Debug-panel entry that opens the AMap navigation test screen from the current top activity.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.ph.amp.AMapNaviActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class NaviKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.navi_test;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        // Both the intent and the start call use the top activity, and the passed context is never
        // used. If ActivityMaintenance reports no top activity, nothing is launched.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, AMapNaviActivity.class));
        }
    }
}
