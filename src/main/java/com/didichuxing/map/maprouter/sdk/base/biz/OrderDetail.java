package com.didichuxing.map.maprouter.sdk.base.biz;

/**
 * The order's details the host hands to the map pages: whether the walking line to the passenger
 * is turned off for this order.
 */
public class OrderDetail {
    public boolean walkNavDisabled;

    public boolean isWalkNavDisabled() {
        return walkNavDisabled;
    }
}
