package com.didichuxing.map.maprouter.sdk.base.biz;

import androidx.annotation.NonNull;

public class OrderInfo {
    /**
     * Sets a bit on the shared OrderType and returns this order so several flags can be chained.
     */
    public OrderInfo addFlag(@OrderType.Flag int flag) {
        orderType.addFlag(flag);
        return this;
    }

    public OrderType orderType = new OrderType();

    @NonNull
    public OrderType getOrderType() {
        return orderType;
    }
}
