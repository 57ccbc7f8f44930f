/*
 * Package-private debug-panel entry that opens the demo activity. It is created by DoraemonSelfKit
 * in the same package.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.ui.activity.DemoActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

class DemoKit extends AbstractKit {

    /**
     * No-arg constructor; the kit holds no state.
     */
    public DemoKit() {
    }

    @Override
    public int getName() {
        return R.string.goto_demo_act;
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
        // Launches DemoActivity from the top activity returned by ActivityMaintenance. The context
        // argument is not used.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, DemoActivity.class));
    }
}
