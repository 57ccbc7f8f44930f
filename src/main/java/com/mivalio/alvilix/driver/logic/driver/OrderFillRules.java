package com.mivalio.alvilix.driver.logic.driver;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;

/**
 * Whether an order's service record is to be filled at once when it is paid: a forced order's
 * (dispatched, not taken), chosen here; no order needs nothing.
 */
public final class OrderFillRules {

    private OrderFillRules() {
    }

    public static boolean needsImmediateFill(Order order) {
        return order != null && order.forcedOrder == 1;
    }
}
