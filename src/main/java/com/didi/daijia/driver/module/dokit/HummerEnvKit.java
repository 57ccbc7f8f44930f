/*
 * Debug-panel entry that opens the Hummer environment screen over the current top activity. The
 * getters supply the tile's label, icon and category, and onAppInit does nothing.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.daijia.driver.base.ui.HummerEnvActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class HummerEnvKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.change_hummer_env;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_env_change;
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
        // The passed context is ignored; the top activity both builds and starts the intent. When
        // no activity is on top, the tap has no effect.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, HummerEnvActivity.class));
        }
    }
}
