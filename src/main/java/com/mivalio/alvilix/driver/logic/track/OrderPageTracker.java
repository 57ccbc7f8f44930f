package com.mivalio.alvilix.driver.logic.track;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/**
 * Records that an order's page opened, once per order: the home page opens it again on each
 * resume while the order lasts, which is not a new opening.
 */
public class OrderPageTracker {

    static final String EVENT_ORDER_PAGE = "tone_p_x_order_page_sw";

    private static final OrderPageTracker INSTANCE = new OrderPageTracker();

    private long lastOrderId = -1;

    private OrderPageTracker() {
    }

    public static OrderPageTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void record(Order order) {
        if (order.oid == lastOrderId) {
            return;
        }
        lastOrderId = order.oid;
        EventTracker.trackOrderEvent(EVENT_ORDER_PAGE, order.oid);
    }
}
