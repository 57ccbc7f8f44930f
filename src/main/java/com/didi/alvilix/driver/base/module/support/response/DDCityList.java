/*
 * Groups DDCityItem entries under a name, and its toString nests each item's own toString through
 * the ArrayList's printing.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.ArrayList;

@KeepClassMember
public class DDCityList {
    public String name;
    public ArrayList<DDCityItem> cities;

    @Override
    public String toString() {
        // A null cities list prints as cities=null, while an empty list prints as [].
        return "DDCityList{" +
                "name='" + name + '\'' +
                ", cities=" + cities +
                '}';
    }
}
