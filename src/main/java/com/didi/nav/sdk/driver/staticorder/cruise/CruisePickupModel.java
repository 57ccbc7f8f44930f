/*
 * Adds nothing to the base wait model; it only ties that model to the cruise pickup marker
 * interface and passes the NavigationAdapter on.
 */
package com.didi.nav.sdk.driver.staticorder.cruise;

import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.driver.order.wait.BaseWaitModel;

/**
 * 巡航接驾业务模型实现类
 */
public class CruisePickupModel extends BaseWaitModel implements CruisePickupContract.ICruisePickupModel {

    public CruisePickupModel(NavigationAdapter navigationAdapter) {
        super(navigationAdapter);
    }

}
