/*
 * Factory that returns a new DJRouteComponent typed as the IDJRouteComponent interface.
 */
package com.didi.hummerx.internal.didimap.multiroute;

public class DJRouteManager {

    public static IDJRouteComponent createRoutComponent() {
        return new DJRouteComponent();
    }

}
