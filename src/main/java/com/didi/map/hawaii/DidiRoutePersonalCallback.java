/*
 * Callback receiving an int and a string result; 1 and 2 are the declared type codes.
 */
package com.didi.map.hawaii;

public interface DidiRoutePersonalCallback {
    public static final int Type_Dynamic = 2;
    public static final int Type_Personal = 1;

    public void onRoutePersonalResult(int i, String str);
}
