/*
 * Carries the cached city-list version sent with the list request.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class CityListRequest {
    public long updateVersion;
}
