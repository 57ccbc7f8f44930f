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

    /** What the host tells of the order beyond its type; walk navigation is allowed unless it says otherwise. */
    public OrderDetail orderDetail = new OrderDetail();

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }
}
