/*
 * Mutable data holder for one point on a route, with id, coordinate, name and a choice flag as
 * public fields.
 */
package com.didi.alvilix.driver.hummer.model;

import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 路由点Bean
 */
@KeepClassMember
public class DDPassWayPoint {

    public String pointUID;
    public DDLatLng pointLatLng;
    public String pointName;
    public String pointChooseFlag;
    public int pointPosition;   //在路线中的位置
}
