/*
 * Describes a route search request: its search type, a byte encoding that may throw
 * NavigationPlanException, and a parameter string built for a traffic query or a plan form, with
 * optional driver route parameters.
 */
package com.didi.hawiinav.service;

import androidx.annotation.Nullable;

import com.didi.hawiinav.outer.plan.NavigationPlanException;
import com.didi.navi.outer.json.DriverRouteParamReq;

public interface SearchParam {

    int MODE_DEFAULT = 0;
    int MODE_ALTERNATE = 1;

    int getSearchType();

    byte[] toByteArray() throws NavigationPlanException;

    String buildParamString(boolean isTrafficQuery, int planForm, @Nullable DriverRouteParamReq driverRouteParamReq) throws Error;

}
