/*
 * Coordinates sent to look up their city; both default to 0.0.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class CityInfoRequest {
    public double lat;
    public double lng;
}
