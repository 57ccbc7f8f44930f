/*
 * Holds a center position and an integer radius, read from the JSON keys center_pos and radius.
 */
package com.sdk.poibase.model.poi;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

public class DragBorderInfo {

    @SerializedName("center_pos")
    public RpcPoi centerPos;

    @SerializedName("radius")
    public int radius;
}
