/*
 * Wraps one navigation plan and stores its route id as a long, exposing distance, title and time
 * through getters. getAllTime multiplies the plan's time by 60.
 */
package com.didi.alvilix.driver.hummer.model;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

@KeepClassMember
public class NaviPath {

    public NavigationPlanDescriptor path;
    public long routeId;

    public NaviPath(NavigationPlanDescriptor path) {
        this.path = path;
        // A null path throws a NullPointerException here, before any getter can be used.
        this.routeId = Long.valueOf(path.getRouteId());
    }

    /**
     * 按 UTF-16LE 解码并去除首尾空白，失败时返回 null
     */
    public static String getRoadName(byte[] byteData) {

        try {
            String utf16str = new String(byteData, "UTF-16LE");
            return utf16str.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public NavigationPlanDescriptor getPath() {
        return path;
    }

    public long getAllLength() {
        return path.getDistance();
    }

    public String getTollCost() {
        return path.getRouteTitle();
    }

    public int getAllTime() {
        // Multiplying by 60 turns a time of 12 into 720; the product is an int, so very large
        // times overflow.
        return path.getTime() * 60;
    }
}
