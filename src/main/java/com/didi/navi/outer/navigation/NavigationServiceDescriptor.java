/*
 * Holds a service point's type and its latitude and longitude, both starting at 0.
 */
package com.didi.navi.outer.navigation;

public class NavigationServiceDescriptor {
    public int type;
    public double latitude = 0.0D;
    public double longitude = 0.0D;
}
