/*
 * Holds one city entry with a name, tags, a numeric id and coordinates kept as strings, and its
 * toString prints every field for logs.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class DDCityItem {
    public String name;
    public String tags;
    public int cityid;
    public String lat;
    public String lng;

    @Override
    public String toString() {
        // name and tags are printed inside quotes but lat and lng are not, and a null field prints
        // as null, for example lat=null.
        return "DDCityItem{" +
                "name='" + name + '\'' +
                ", tags='" + tags + '\'' +
                ", cityid=" + cityid +
                ", lat=" + lat +
                ", lng=" + lng +
                '}';
    }
}
