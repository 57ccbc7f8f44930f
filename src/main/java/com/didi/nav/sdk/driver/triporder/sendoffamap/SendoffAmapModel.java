/*
 * Model for that screen, adding nothing to BaseOrderModel beyond handing the route planner to its
 * constructor and taking the empty model interface.
 */
package com.didi.nav.sdk.driver.triporder.sendoffamap;

import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.order.trip.BaseOrderModel;

public class SendoffAmapModel extends BaseOrderModel 
        implements SendoffAmapContract.ISendoffAmapModel {

    public SendoffAmapModel(IDiDiRoutePlanner routePlanner) {
        super(routePlanner);
    }
}
