/*
 * Model for the play-order screen; it adds nothing to the base wait model and only passes the
 * navigation adapter up.
 */
package com.didi.nav.sdk.driver.staticorder.playorder;

import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitModel;

public class PlayOrderModel extends BaseWaitModel implements PlayOrderContract.IPlayOrderModel {

    public PlayOrderModel(NavigationAdapter navigationAdapter) {
        super(navigationAdapter);
    }
}
