package com.sdk.poibase.model.endInfor;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

/**
 * Parking at a destination: the parking line (base64 bytes for the map engine), the point the
 * end was shifted to, and the marker shown for it from zoom level iconMinLevel on (0: default).
 */
public class DestationParkInfor implements Serializable {

    @SerializedName("park_line_list")
    public String parkLineList;

    @SerializedName("shifted_endpoi")
    public RpcPoi shiftedEndpoi;

    @SerializedName("icon_text")
    public String iconText;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("icon_min_level")
    public float iconMinLevel;
}
