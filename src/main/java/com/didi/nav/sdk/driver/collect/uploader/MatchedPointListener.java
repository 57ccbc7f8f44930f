/*
 * Supplies one map-matched LatLng point when asked.
 */
package com.didi.nav.sdk.driver.collect.uploader;

import com.didi.map.outer.model.LatLng;

public interface MatchedPointListener {

    LatLng getMatchedPoint();
}
