package com.mivalio.alvilix.driver.logic.driver;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.logic.AppState;

/**
 * The driver's view of an order: whether it is the one the driver serves now.
 */
public class DriverOrderLogic {

    private static final DriverOrderLogic INSTANCE = new DriverOrderLogic();

    public static DriverOrderLogic getInstance() {
        return INSTANCE;
    }

    /** True for the order that the driver serves now (false for null). */
    public boolean isInService(Order order) {
        return order != null && AppState.hasOngoingOrder() && order.oid == AppState.getOrderId();
    }

    /** An order that could not be shown is let go: the kept order is dropped. */
    public void resetOrderState() {
        OrderCache.getInstance().clear();
    }
}
