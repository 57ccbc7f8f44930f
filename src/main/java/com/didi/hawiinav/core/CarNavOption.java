/*
 * Holds the navigation log level as a volatile static, so a write on one thread is visible to
 * reads on others.
 */
package com.didi.hawiinav.core;

public class CarNavOption {
    public static volatile int navLogLevel;
}
