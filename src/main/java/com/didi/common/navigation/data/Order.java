package com.didi.common.navigation.data;

/**
 * The order a navigation runs for ({@code DidiNavigation.setOrder}, handed to the vendor's
 * navigation as its extend info: the order's id, business type and stage).
 */
public class Order {
    public String orderId;
    public String bizType;
    public int orderStage;
}
