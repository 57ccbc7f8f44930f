package com.didi.beatles.im.api.entity;

import com.google.gson.annotations.SerializedName;

/** A location message's content as it is sent: the place's name, address, city and coordinates. */
public class IMLocationEntity {

    @SerializedName("displayname")
    public String displayname;
    @SerializedName("address")
    public String address;
    @SerializedName("city_id")
    public int cityId;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("lat")
    public double lat;
    @SerializedName("lng")
    public double lng;
    @SerializedName("country_iso_code")
    public String country_iso_code;
}
