/*
 * Carpool wait model that adds no behavior to BaseWaitModel; the presenter creates one with its
 * navigation adapter and then reuses it.
 */
package com.didi.nav.sdk.driver.carpool.wait;

import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitModel;

public class CarpoolWaitModel extends BaseWaitModel implements CarpoolWaitContact.ICarpoolWaitModel {
    public CarpoolWaitModel(NavigationAdapter navigationAdapter) {
        super(navigationAdapter);
    }
}
