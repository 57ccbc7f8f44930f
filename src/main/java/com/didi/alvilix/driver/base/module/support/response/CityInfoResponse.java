/*
 * Holds one city record in public fields: a numeric id, a name, a parent id, a level and a state
 * value, with no behavior.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class CityInfoResponse {
    public int cityId;
    public String cityName;
    public int parentId;
    public int level;
    public int state;
}
