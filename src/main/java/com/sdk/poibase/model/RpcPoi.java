package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One point of interest as the map api returns it: the place itself (base_info), how to show it
 * (extend_info) and the points inside it (sub_poi_list, e.g. the doors of a building). The other
 * fields are set on the client: which search gave it, when it was fetched or stored, and whether
 * it came from the local history.
 */
public class RpcPoi implements Serializable {

    @SerializedName("base_info")
    public RpcPoiBaseInfo base_info;

    @SerializedName("extend_info")
    public RpcPoiExtendInfo extend_info;

    @SerializedName("sub_poi_list")
    public ArrayList<RpcPoi> sub_poi_list;

    @SerializedName("geofence")
    public int[] geofence;

    @SerializedName("is_excluded")
    public int excluded;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("special_poi_list")
    public String specialPoiList;

    @SerializedName("lang")
    public String lang;

    /** Whether the point has live pictures of its surroundings (the departure page's gallery). */
    @SerializedName("is_real_pic_type")
    public boolean isRealPicType;

    /** When the poi was fetched, set by the stores that cache it. */
    public long curTimeMills;

    /** Seconds since the epoch when the poi was saved to the history table. */
    public int saveTime;

    /** Sync status of a history row (see PoiBaseLibDataUtil). */
    public int status;

    /** True for a poi read from the local history rather than from the server. */
    public boolean isLocal;

    public RpcPoi() {
    }

    public RpcPoi(RpcPoiBaseInfo baseInfo) {
        this.base_info = baseInfo;
    }

    public boolean hasBaseInfo() {
        return base_info != null;
    }

    /** A base info that names a place: an id, a display name and a coordinate. */
    public boolean isBaseInfoValid() {
        return base_info != null && base_info.isBaseInfoValid();
    }

    /** A poi that can be used as an address: it has a base info with a usable coordinate. */
    public boolean isValid() {
        return base_info != null && (base_info.lat != 0 || base_info.lng != 0);
    }

    /** The server marks a point that can't be picked up at with a start_invalid_type. */
    public boolean isInvalid() {
        return extend_info != null && extend_info.startInvalidType != 0;
    }

    public boolean isExcluded() {
        return excluded == 1;
    }

    /** The server says the location the poi was found for is not accurate. */
    public boolean isLocationInaccurate() {
        return extend_info != null && RpcPoiExtendInfo.LOC_INACCURATE_KEY.equals(extend_info.type);
    }

    public ArrayList<RpcPoi> getSubPois() {
        return sub_poi_list;
    }

    @Override
    public String toString() {
        return "RpcPoi{base_info=" + base_info + ", extend_info=" + extend_info
                + ", searchId='" + searchId + "', lang='" + lang + "'}";
    }
}
