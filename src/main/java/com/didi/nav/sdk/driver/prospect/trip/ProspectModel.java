/*
 * An order model that adds no behaviour to BaseOrderModel and only tags it with the prospect model
 * interface; the route planner goes straight to the base constructor.
 */
package com.didi.nav.sdk.driver.prospect.trip;

import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.order.trip.BaseOrderModel;

public class ProspectModel extends BaseOrderModel implements ProspectContract.IProspectTripModel {

    public ProspectModel(IDiDiRoutePlanner routePlanner){
        super(routePlanner);
    }

}
