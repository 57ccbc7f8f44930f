/*
 * Carpool trip model that adds nothing to the base order model and only hands the route planner to
 * its constructor.
 */
package com.didi.nav.sdk.driver.carpool.trip;

import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.order.trip.BaseOrderModel;

public class CarpoolModel extends BaseOrderModel implements CarpoolContract.ICarpoolTripModel {

    public CarpoolModel(IDiDiRoutePlanner routePlanner) {
        super(routePlanner);
    }
}
