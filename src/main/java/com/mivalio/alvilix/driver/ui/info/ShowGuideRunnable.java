package com.mivalio.alvilix.driver.ui.info;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.mivalio.alvilix.driver.util.UiUtils;

/** Shows the audit's guide: the text of the toggle's "guide" parameter (name chosen here). */
class ShowGuideRunnable implements Runnable {

    private final ServInspectorActivity activity;

    ShowGuideRunnable(ServInspectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IToggle<IExperiment> toggle = Apollo.getToggle("apollo_order_ss_toggle");
        String guide = toggle.getExperiment() == null ? null : toggle.getExperiment().getStringParam("guide", "");
        if (!activity.isFinishing() && !TextUtils.isEmpty(guide)) {
            UiUtils.showMessage(activity.getFragmentManager(), guide);
        }
    }
}
