package com.mivalio.alvilix.driver.ui.widget;

import android.app.Activity;
import android.view.View;

import com.mivalio.alvilix.driver.logic.seccall.SecCallManager;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.CallOrder;
import com.mivalio.alvilix.driver.logic.seccall.SecCallManager.SecCallCallback;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The phone button of an order on the secured call: a tap calls the order's call number.
 */
class SecCallClickListener extends ClickListener {

    private final CallOrder order;
    private final Activity activity;

    SecCallClickListener(PhoneButton button, CallOrder order, Activity activity, SecCallCallback callback) {
        this.order = order;
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        SecCallManager.getInstance().call(activity, order.callNumber);
    }
}
