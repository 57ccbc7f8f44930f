/*
 * Debug-panel entry that opens the map demo screen. The getters supply its label, launcher icon
 * and category, and onAppInit does nothing.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.ui.activity.MapDemoActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class MapKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.map_demo_act;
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
        // Starts the activity from the top activity reported by ActivityMaintenance rather than
        // from the passed context.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, MapDemoActivity.class));
    }
}
