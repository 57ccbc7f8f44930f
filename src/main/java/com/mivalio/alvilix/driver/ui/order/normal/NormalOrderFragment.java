package com.mivalio.alvilix.driver.ui.order.normal;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.order.OrderStepFragment;

/** The lock-screen page of the order sent to the driver (order type 0); its order is the "ARG_ORDER" argument. */
public class NormalOrderFragment extends OrderStepFragment {

    public NormalOrderFragment() {
        super(R.string.legacy_order_new, PageTag.A18_ACCEPT_ORDER_SUCCESS);
    }
}
