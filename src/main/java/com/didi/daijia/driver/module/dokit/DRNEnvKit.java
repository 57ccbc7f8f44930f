/*
 * Debug-panel entry that opens the DRN environment screen from the current top activity. Only
 * onClick does work; the getters supply the tile's label, icon and category.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.drn.DRNEnvActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class DRNEnvKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.change_drn_env;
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
        // The top activity both builds and starts the intent, so the passed context is unused.
        // When there is no top activity, the tap is a no-op.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, DRNEnvActivity.class));
        }
    }
}
