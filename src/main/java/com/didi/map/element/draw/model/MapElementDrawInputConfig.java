/*
 * Mutable holder for the inputs to map element drawing. MapElementDrawTrack reads its order id,
 * park line address, context and isV6XMin flag as event fields.
 */
package com.didi.map.element.draw.model;

import android.content.Context;

import com.sdk.poibase.model.parkline.ParkLineParam;

public class MapElementDrawInputConfig {

    /**
     * 地图类型
     */
    public boolean isV6XMin = false;

    public String orderId;

    /**
     * 停车点参数
     */
    public ParkLineParam parkLineParam;

    public Context mContext;

    public MapElementDrawCallback mapElementDrawCallback;
}
