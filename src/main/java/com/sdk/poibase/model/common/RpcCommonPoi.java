package com.sdk.poibase.model.common;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

/**
 * A common address of the user (home is type 3, company type 4, others 1): the poi itself plus
 * its flat fields as the common-address api sends them, and the tip colours of its row.
 */
public class RpcCommonPoi extends RpcPoi {

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public int type;

    @SerializedName("poi_id")
    public String poi_id;

    @SerializedName("displayname")
    public String displayName;

    @SerializedName("address")
    public String address;

    @SerializedName("address_detail")
    public String addressDetail;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("city_id")
    public int cityId;

    @SerializedName("city_name")
    public String cityName;

    @SerializedName("country_id")
    public int countryID;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("srctag")
    public String srcTag;

    @SerializedName("special_poi_tag")
    public String specialPoiTag;

    @SerializedName("content")
    public String content;

    @SerializedName("content_color")
    public String content_color;

    @SerializedName("background_color")
    public String background_color;
}
