package com.mivalio.alvilix.driver.logic.driver.order;

import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushDiscardOrder;
import com.mivalio.alvilix.driver.logic.AppState;

/** The older version's view of the driver's orders. */
public class OrderManager {

    private static final OrderManager INSTANCE = new OrderManager();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    /** Whether the pushed order is the one that the driver serves now. */
    public boolean isCurrentOrder(PushDiscardOrder order) {
        return order != null && order.oid == AppState.getOrderId();
    }
}
