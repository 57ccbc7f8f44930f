/*
 * Wraps a city-list reply with a trace id, an error message, an error code and a list of named
 * DDCityList groups, and its toString prints the whole nested tree.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.util.ArrayList;

@KeepClassMember
public class DDCityListResponse {
    public String traceid;
    public String errmsg;
    public int errno;
    public ArrayList<DDCityList> data;

    @Override
    public String toString() {
        // The output grows with every group and city, because data expands through
        // DDCityList.toString and then DDCityItem.toString.
        return "DDCityListResponse{" +
                "traceid='" + traceid + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", errno=" + errno +
                ", data=" + data +
                '}';
    }
}
