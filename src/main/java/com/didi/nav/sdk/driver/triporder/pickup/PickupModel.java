/*
 * Pickup order model that adds nothing to BaseOrderModel beyond passing along the planner from
 * createModel.
 */
package com.didi.nav.sdk.driver.triporder.pickup;

import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.nav.sdk.driver.order.trip.BaseOrderModel;

public class PickupModel extends BaseOrderModel implements PickupContract.IPickModel {

    public PickupModel(IDiDiRoutePlanner planner) {
        super(planner);
    }
}
