/*
 * Debug-panel entry that opens the custom camera screen over the activity currently on top. The
 * panel reads the name, icon and category getters to draw its tile, and calls onClick when the
 * tile is tapped.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.ui.activity.CustomCameraActivity;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class CameraConfigKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.custom_camera;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_env_change;
    }

    @Override
    public int getCategory() {
        // Returns category 0, the same value as every other kit that DoraemonSelfKit creates.
        return 0;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public void onClick(@Nullable Context context) {
       // The intent is built from the passed context but started from the top activity. If no
       // activity is on top, the tap does nothing.
       Activity activity = ActivityMaintenance.getInstance().getTopActivity();
       if (activity != null) {
           Intent intent = new Intent(context, CustomCameraActivity.class);
           // Extras read by the camera screen: a limit of 20 pictures and flash mode 0. Their keys
           // must match the names that screen reads.
           intent.putExtra("max_pic_count", 20);
           intent.putExtra("flash_mode", 0);
           activity.startActivity(intent);
       }
    }
}
