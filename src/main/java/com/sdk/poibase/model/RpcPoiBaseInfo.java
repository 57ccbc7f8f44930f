package com.sdk.poibase.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.city.RpcCity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The place a poi names: its id, names, address, coordinate (in coordinate_type, gcj02 unless
 * said otherwise) and the city and country it lies in, plus what the server tells about how it
 * was found (srctag, recordType, search id) and how to walk to it.
 */
public class RpcPoiBaseInfo implements Serializable, Cloneable {

    @SerializedName("poi_id")
    public String poi_id;

    @SerializedName("esw_id")
    public String esw_id;

    /**
     * How the list shows this poi (its card style); the address pages report it with clicks.
     */
    @SerializedName("show_type")
    public int showType;

    @SerializedName("displayname")
    public String displayname;

    @SerializedName("short_name")
    public String short_name;

    @SerializedName("fullname")
    public String fullname;

    @SerializedName("address")
    public String address;

    @SerializedName("addressAll")
    public String addressAll;

    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("coordinate_type")
    public String coordinate_type;

    @SerializedName("city_id")
    public int city_id;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("country_id")
    public int countryId;

    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("canonical_country_code")
    public String canonicalCountryCode;

    @SerializedName("srctag")
    public String srctag;

    @SerializedName("poi_source")
    public String poi_source;

    @SerializedName("type")
    public String type;

    @SerializedName("category")
    public String category;

    @SerializedName("category_code")
    public String categoryCode;

    @SerializedName("weight")
    public double weight;

    @SerializedName("is_recommend_absorb")
    public int is_recommend_absorb;

    @SerializedName("poi_tag")
    public ArrayList<RpcPoiBaseInfoTag> poi_tag;

    @SerializedName("poi_tag_select")
    public ArrayList<RpcPoiBaseInfoTag> poi_tag_select;

    @SerializedName("special_poi_tag")
    public String specialPoiTag;

    @SerializedName("record_type")
    public String recordType;

    @SerializedName("rec_id")
    public String recId;

    @SerializedName("search_id")
    public String searchId;

    @SerializedName("base_map")
    public String baseMap;

    @SerializedName("walk_distance")
    public int walkDistance;

    @SerializedName("walk_time")
    public int walkTime;

    @SerializedName("text_type")
    public int textType;

    @SerializedName("confirm_pop")
    public int confirmPop;

    @SerializedName("confirm_pop_reason")
    public String confirmPopReason;

    @SerializedName("count_down_time")
    public int countDownTime;

    @SerializedName("from_business")
    public String fromBusiness;

    @SerializedName("poi_type")
    public String poiType;

    @SerializedName("address_type")
    public String addressType;

    /** 1 when the poi was picked from the user's common addresses. */
    public int isFromCommon;

    /** A place to show and send: it has a name and a coordinate. */
    public boolean isBaseInfoValid() {
        return !TextUtils.isEmpty(displayname) && (lat != 0 || lng != 0);
    }

    /** The city the poi lies in, or null when the poi names none. */
    public RpcCity getCity() {
        if (city_id == 0 && TextUtils.isEmpty(city_name)) {
            return null;
        }
        RpcCity city = new RpcCity();
        city.cityId = city_id;
        city.name = city_name;
        city.lat = (float) lat;
        city.lng = (float) lng;
        city.coordinate_type = coordinate_type;
        return city;
    }

    @Override
    public RpcPoiBaseInfo clone() {
        try {
            return (RpcPoiBaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "RpcPoiBaseInfo{poi_id='" + poi_id + "', displayname='" + displayname
                + "', address='" + address + "', lat=" + lat + ", lng=" + lng
                + ", coordinate_type='" + coordinate_type + "', city_id=" + city_id
                + ", city_name='" + city_name + "', srctag='" + srctag + "'}";
    }
}
