/*
 * Debug-panel entry that opens DokitMcOrderActivity over the foreground activity. Only onClick has
 * behaviour.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.ui.activity.DokitMcOrderActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class McOrderKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.dokit_mc_order;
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
        // The foreground activity is both the intent context and the launcher, so no new-task flag
        // is needed. With no activity on top, the tap does nothing.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, DokitMcOrderActivity.class));
        }
    }
}
