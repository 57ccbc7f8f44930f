/*
 * Describes a single station by name, id, location and order value, with a toString that prints
 * every field.
 */
package com.didi.hummerx.internal.didimap.component.sctx;

import com.didi.hummerx.internal.didimap.core.Location;

import java.io.Serializable;

public class StationInfo implements Serializable {
    public String displayName;//站点名称
    public String poiId;//站点ID
    public Location latlng;//站点经纬度
    public int sequenceId;//站点顺序标志

    @Override
    public String toString() {
        // String fields are quoted in the output, while latlng relies on Location's own toString.
        return "StationInfo{" +
                "displayName='" + displayName + '\'' +
                ", poiId='" + poiId + '\'' +
                ", latlng=" + latlng +
                ", sequenceId=" + sequenceId +
                '}';
    }
}
