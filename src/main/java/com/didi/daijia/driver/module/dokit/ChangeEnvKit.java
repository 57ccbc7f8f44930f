/*
 * Debug-panel entry that shows the environment-switch dialog on top of the foreground activity.
 * onAppInit does no setup, so all the work happens on tap.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.module.env.SwitchEnvConfigDialogFragment;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class ChangeEnvKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.dokit_change_env;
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
        // Without a top activity there is no fragment manager to host the dialog, so the tap is
        // ignored.
        Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        if (activity != null) {
            SwitchEnvConfigDialogFragment fragment = new SwitchEnvConfigDialogFragment();
            // Shows the dialog through the top activity's platform fragment manager
            // (getFragmentManager), not a support one.
            fragment.show(activity.getFragmentManager());
        }
    }
}
