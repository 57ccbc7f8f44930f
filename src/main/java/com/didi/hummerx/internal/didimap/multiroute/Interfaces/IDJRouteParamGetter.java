/*
 * Single-method source of a DJRouteParam, so callers can fetch route parameters on demand.
 */
package com.didi.hummerx.internal.didimap.multiroute.Interfaces;

import com.didi.hummerx.internal.didimap.multiroute.model.DJRouteParam;

public interface IDJRouteParamGetter {

    DJRouteParam getParam();
}
