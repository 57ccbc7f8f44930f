package com.mivalio.alvilix.driver.ui.more;

import com.didi.alvilix.driver.base.ui.widget.ToolBar;

/** The payment page's bar: back closes the page. */
final class PaymentToolBarClickListener extends ToolBar.OnToolBarClickAdapter {

    private final PaymentActivity activity;

    PaymentToolBarClickListener(PaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }
}
