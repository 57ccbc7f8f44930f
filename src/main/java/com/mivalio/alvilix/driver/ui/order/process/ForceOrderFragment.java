package com.mivalio.alvilix.driver.ui.order.process;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.ui.info.PageTag;
import com.mivalio.alvilix.driver.ui.order.OrderStepFragment;

/** The lock-screen page of an order assigned to the driver (forcedOrder 1); its order is "ARG_ORDER". */
public class ForceOrderFragment extends OrderStepFragment {

    public ForceOrderFragment() {
        super(R.string.legacy_order_forced, PageTag.A18_ACCEPT_ORDER_SUCCESS);
    }
}
