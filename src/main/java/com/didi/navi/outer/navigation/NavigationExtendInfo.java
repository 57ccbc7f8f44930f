package com.didi.navi.outer.navigation;

/**
 * The order a navigation runs for, as the controllers hand it to the navigation: the order id,
 * its business type (a number as text) and the order's stage.
 */
public class NavigationExtendInfo {
    public String orderId;
    public String bizType;
    public int orderStage;

    public NavigationExtendInfo(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }

    @Override
    public String toString() {
        return "NavigationExtendInfo{orderId=" + orderId + ", bizType=" + bizType + ", orderStage=" + orderStage + "}";
    }
}
