/*
 * Tears down the self-driving UI. It calls the static destroy hooks of the driving, navigation and
 * multi-route screens, then closes every Dolphin activity and releases the shared Dolphin activity
 * stack.
 */
package com.didi.nav.driving.sdk.provider;

import com.didi.nav.driving.sdk.SelfDrivingActivity;
import com.didi.nav.driving.sdk.base.activitystack.DolphinActivityStack;
import com.didi.nav.driving.sdk.multidriver.SelfMultiRoutesActivity;
import com.didi.nav.driving.sdk.navi.SelfNaviActivity;

public class DidiDriverApi {

    public static void closeAll() {
        SelfDrivingActivity.destroyActivity();
        SelfNaviActivity.destroyActivity();
        SelfMultiRoutesActivity.destroyActivity();
        DolphinActivityStack.getInstance().closeAllDolphinActivity();
        DolphinActivityStack.getInstance().release();

    }
}
