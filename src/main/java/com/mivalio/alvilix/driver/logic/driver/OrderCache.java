package com.mivalio.alvilix.driver.logic.driver;

import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.util.CacheUtil;

/**
 * The order that the driver is taking to the passenger, kept across starts so that the home page
 * can open its order page again (work states 2 and 3).
 */
public class OrderCache {

    static final String KEY_ORDER = "KEY_ORDER_CACHE";

    private static final OrderCache INSTANCE = new OrderCache();

    private OrderCache() {
    }

    public static OrderCache getInstance() {
        return INSTANCE;
    }

    /** The kept order, or null. */
    public Order getOrder() {
        return CacheUtil.getObject(KEY_ORDER, Order.class);
    }

    public void clear() {
        CacheUtil.remove(KEY_ORDER);
    }
}
