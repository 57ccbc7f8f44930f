/*
 * Model for the wait screen; it adds nothing to the base wait model and only passes the navigation
 * adapter up.
 */
package com.didi.nav.sdk.driver.staticorder.wait;

import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitModel;

public class WaitModel extends BaseWaitModel implements WaitContract.IWaitModel {

    public WaitModel(NavigationAdapter navigationAdapter) {
        super(navigationAdapter);
    }

}
