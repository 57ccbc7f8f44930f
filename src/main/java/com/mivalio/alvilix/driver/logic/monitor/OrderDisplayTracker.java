package com.mivalio.alvilix.driver.logic.monitor;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

/**
 * Tracks how a new order reached the driver's screen: shown, its page never created, or never
 * read out (event names chosen here).
 */
public class OrderDisplayTracker {

    private static final OrderDisplayTracker INSTANCE = new OrderDisplayTracker();

    public static OrderDisplayTracker getInstance() {
        return INSTANCE;
    }

    public void trackShowing(Order order) {
        EventTracker.trackOrderEvent("desd_d_x_order_page_showing", order.oid);
    }

    public void trackPageNotCreated(Order order) {
        EventTracker.trackOrderEvent("desd_d_x_order_page_not_created", order.oid);
    }

    public void trackNotPlayed(Order order) {
        EventTracker.trackOrderEvent("desd_d_x_order_not_played", order.oid);
    }
}
