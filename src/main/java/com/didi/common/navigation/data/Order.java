package com.didi.common.navigation.data;

/**
 * The order a navigation runs for ({@code DidiNavigation.setOrder}, handed to the vendor's
 * navigation); no caller in the tree names what it holds.
 */
public class Order {
}
