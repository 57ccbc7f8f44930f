package com.mivalio.alvilix.driver.ui.order.model;

/**
 * One row of a fee detail list: the fee's name and its amount.
 */
public class FeeDetailItem {

    public String name;
    public double money;

    public FeeDetailItem(String name, double money) {
        this.name = name;
        this.money = money;
    }
}
