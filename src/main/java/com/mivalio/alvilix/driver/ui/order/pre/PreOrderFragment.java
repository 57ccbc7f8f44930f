package com.mivalio.alvilix.driver.ui.order.pre;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.order.OrderStepFragment;

/** The lock-screen page of a booked order sent to the driver (order type 1); its order is the "ARG_ORDER" argument. */
public class PreOrderFragment extends OrderStepFragment {

    public PreOrderFragment() {
        super(R.string.legacy_order_pre, PageTag.A18_ACCEPT_ORDER_SUCCESS);
    }
}
