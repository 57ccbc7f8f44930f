package com.mivalio.alvilix.driver.logic.driver.record;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;

/**
 * Keeps, per order, whether its service record has been filled (store key chosen here): a paid
 * order's record is marked to fill.
 */
public class OrderRecordManager {

    static final String KEY_PREFIX = "ORDER_RECORD_FILLED_";

    private static final OrderRecordManager INSTANCE = new OrderRecordManager();

    public static OrderRecordManager getInstance() {
        return INSTANCE;
    }

    public void updateState(Order order, boolean filled) {
        if (order != null) {
            PrefGlobal.putBoolean(KEY_PREFIX + order.oid, filled);
        }
    }

    public boolean isFilled(long oid) {
        return PrefGlobal.getBoolean(KEY_PREFIX + oid, false);
    }
}
