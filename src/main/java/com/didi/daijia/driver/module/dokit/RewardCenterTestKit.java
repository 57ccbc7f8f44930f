/*
 * Package-private debug-panel entry that opens the reward-center test screen over the foreground
 * activity.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.reward.RewardCenterTestActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

class RewardCenterTestKit extends AbstractKit {

    public RewardCenterTestKit() {
    }

    @Override
    public int getName() {
        return R.string.reward_center_test;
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
        // The tap is ignored when no activity is on top. Otherwise the top activity both builds
        // and starts the intent, leaving the context argument unused.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, RewardCenterTestActivity.class));
        }
    }
}
