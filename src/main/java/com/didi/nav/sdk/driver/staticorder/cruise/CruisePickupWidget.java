package com.didi.nav.sdk.driver.staticorder.cruise;

import android.content.Context;

import com.didi.nav.sdk.driver.widget.WaitWidget;

/**
 * The cruise pickup page's controls: the same title, passenger, message and bottom areas and
 * report and zoom buttons as the wait pages.
 */
public class CruisePickupWidget extends WaitWidget {

    public CruisePickupWidget(Context context) {
        super(context);
    }
}
