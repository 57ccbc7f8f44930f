/*
 * Debug-panel entry wrapping the NicePerformanceKit tool: it initialises the tool when constructed
 * and shows it on tap.
 */
package com.didi.daijia.driver.module.dokit;

import android.content.Context;

import com.didi.daijia.driver.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.weltetor.npmkit.NicePerformanceKit;

public class PerformanceKit extends AbstractKit {
    /**
     * Initialisation runs in the constructor, so each new PerformanceKit calls init again,
     * including one per DoraemonSelfKit.createKits call.
     */
    public PerformanceKit() {
        NicePerformanceKit.INSTANCE.init();
    }

    @Override
    public int getName() {
        return R.string.dokit_nice_performance;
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
        // Shows the tool with the panel's context directly, not the top activity.
        NicePerformanceKit.INSTANCE.show(context);
    }
}
