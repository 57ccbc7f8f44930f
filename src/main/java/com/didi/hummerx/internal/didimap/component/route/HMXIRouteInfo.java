/*
 * Flattens a route into serializable fields for the JS side: the id as a decimal string, the two
 * labels, and the eta and eda values. A null route leaves all fields null or 0.
 */
package com.didi.hummerx.internal.didimap.component.route;

import com.didi.hummerx.internal.didimap.multiroute.model.DJRoute;

import java.io.Serializable;

public class HMXIRouteInfo implements Serializable {
    public String routeId;
    public String advantageLabel;
    public String routeLabel;
    public long etasec;
    public long edameter;

    public HMXIRouteInfo(DJRoute route) {
        if (route == null) {
            return;
        }
        routeId = String.valueOf(route.getRouteId());
        routeLabel = route.getRouteLabel();
        advantageLabel = route.getAdvantageLabel();
        etasec = route.getEta();
        edameter = route.getEda();
    }
}
