package com.didi.hawiinav.wrapper;

import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.plan.NavigationPlanException;
import com.didi.hawiinav.route.data.Poi;
import com.didi.navi.outer.json.DriverRouteParamReq;

/**
 * What a route plan asks for: where it starts and ends, the kind of trip and the map version
 * (city) it is planned on. Each kind of request gives its own body, type and request URL.
 */
public abstract class NavigationPlanParamDescriptor {

    public Poi from;

    public Poi to;

    public int tripType;

    public String city;

    public abstract byte[] toByteArray() throws NavigationPlanException;

    public abstract int getType();

    public abstract String getUrl(boolean isWayout, int searchType, @Nullable DriverRouteParamReq req);
}
