/*
 * Callback that supplies a driver's id and current map position whenever the config asks for them.
 */
package com.didi.sdk.map.common.base.model;

import com.didi.common.map.model.LatLng;

public interface IDriverInfoGetter {

    long getDriverId();

    LatLng getDriverPosition();

}
