/*
 * Debug-panel entry that opens MockLocActivity, the mock-location screen. The getters feed the
 * tile, and onAppInit is empty.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.ui.activity.MockLocActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class MockLocKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.mock_loc;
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
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
        // The activity to launch from comes from ActivityMaintenance, so the @Nullable context
        // argument plays no part.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, MockLocActivity.class));
    }
}
