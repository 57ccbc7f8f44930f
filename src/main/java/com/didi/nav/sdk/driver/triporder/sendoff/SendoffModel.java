/*
 * Model for the send-off leg; it adds nothing to BaseOrderModel beyond handing it the main route
 * planner.
 */
package com.didi.nav.sdk.driver.triporder.sendoff;

import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.order.trip.BaseOrderModel;

public class SendoffModel extends BaseOrderModel implements SendoffContract.ISendoffModel {

    public SendoffModel(IDiDiRoutePlanner mainPlanner) {
        super(mainPlanner);
    }

}
