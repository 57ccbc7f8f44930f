/*
 * Holds a place as position, name and optional id; the two-argument constructor leaves poiId null,
 * and toString drops name and id when position is null.
 */
package com.didichuxing.map.maprouter.sdk.base;

import com.didi.common.map.model.LatLng;

public class Point {
    public String poiName;
    public LatLng position;
    public String poiId; //poi id

    public Point(LatLng position,String poiName,String poiId){
        this.position = position;
        this.poiName = poiName;
        this.poiId = poiId;
    }

    public Point(LatLng position,String poiName){
        this.position = position;
        this.poiName = poiName;
    }

    @Override
    public String toString() {
        if (null != position){
            return "position:" + position.toString() + ",poi_id:" +  poiId + ",poi_name:" + poiName;
        }
        return "position =null";

    }
}
