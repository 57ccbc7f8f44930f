package com.mivalio.alvilix.driver.ui.widget;

import android.view.View;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * The passenger panel of an order: a tap keeps the order as the one whose reminder was seen (so it
 * stays hidden for it) and opens the passenger's page.
 */
class PassengerPanelClickListener extends ClickListener {

    private final PassengerInfoView view;
    private final String orderMd5;
    private final Order order;

    PassengerPanelClickListener(PassengerInfoView view, String orderMd5, Order order) {
        this.view = view;
        this.orderMd5 = orderMd5;
        this.order = order;
    }

    @Override
    public void onClickView(View v) {
        PrefGlobal.putLong(PassengerInfoView.LAST_PASS_INFO_REMINDER_ORDER_ID, order.oid);
        view.hideReminder();
        PassengerDetailClickListener.openPassengerPage(v.getContext(), orderMd5);
    }
}
