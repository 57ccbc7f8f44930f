/*
 * Registers a listener with ForebackTracker that, on each switch between foreground and
 * background, reads the current page name from HMEnv, writes it to a verbose log and reports the
 * switch with that page name through OmegaHelper.
 */
package com.didi.alvilix.driver.common;

import com.didi.alvilix.driver.base.hummer.export.HMEnv;
import com.didi.alvilix.driver.base.omega.ForebackTracker;
import com.didi.alvilix.driver.omega.OmegaHelper;
import com.didi.ph.foundation.log.PLog;

public class PageTrackHelper {

    public static void init() {
        ForebackTracker.xD().a(new ForebackTracker.ForebackListener() {
            @Override
            public void onEnterForeground() {
                // The page name is read when the switch happens, not stored when init runs.
                String currentPageName = HMEnv.getCurrentPageName();
                PLog.v("foreBackChange", "back to fore:" + currentPageName);
                OmegaHelper.trackAppWillForeground(currentPageName);
            }

            @Override
            public void onEnterBackground() {
                String currentPageName = HMEnv.getCurrentPageName();
                PLog.v("foreBackChange", "fore to back:" + currentPageName);
                OmegaHelper.trackAppWillBackground(currentPageName);
            }
        });
    }
}
