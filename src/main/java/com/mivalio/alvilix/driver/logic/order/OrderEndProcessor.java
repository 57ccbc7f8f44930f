package com.mivalio.alvilix.driver.logic.order;

import com.didi.alvilix.record.RecordManager;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.driver.OrderCache;

/**
 * What follows an order's end: its recording stops and goes up (the app's recorder), and the
 * kept order is dropped.
 */
public class OrderEndProcessor {

    private static final OrderEndProcessor INSTANCE = new OrderEndProcessor();

    public static OrderEndProcessor getInstance() {
        return INSTANCE;
    }

    public void process() {
        PLog.i("OrderEndProcessor", "Order ended.");
        RecordManager.getInstance().stopRecord();
        RecordManager.getInstance().uploadRecord();
        OrderCache.getInstance().clear();
    }
}
