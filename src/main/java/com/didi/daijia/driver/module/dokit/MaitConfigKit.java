/*
 * Debug-panel entry that opens the HummerConfigPlugin configuration page for a fixed app identity,
 * launched from the foreground activity.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didiglobal.hmc.HummerConfigPlugin;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.didiglobal.hmc.appInfo.DnsType;
import com.didiglobal.hmc.appInfo.PlatformType;

public class MaitConfigKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.change_mait_config;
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
        // Nothing opens when there is no foreground activity.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            // The app id, version string, platform and DNS type are literals. The page therefore
            // always targets the same app id and version with NATIONAL_PRE DNS, whatever build is
            // running.
            HummerConfigPlugin.startConfigPage(activity, 788119, "8.13.0",
                    PlatformType.ANDROID, DnsType.NATIONAL_PRE);
        }
    }
}
