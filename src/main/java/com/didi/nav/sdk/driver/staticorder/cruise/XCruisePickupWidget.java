package com.didi.nav.sdk.driver.staticorder.cruise;

import android.content.Context;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.xorder.XWaitWidget;

/**
 * The cruise pickup controls of the X pages: the X wait controls.
 */
public class XCruisePickupWidget extends XWaitWidget {

    public XCruisePickupWidget(IMapRouterContract.IViewInternal host, Context context) {
        super(host, context);
    }
}
