/*
 * Holds one address record that can be Java-serialized and whose fields Gson maps to the JSON keys
 * named in each SerializedName. It is filled either by Gson through the no-argument constructor or
 * by copying from an Address. getAddress returns the first non-empty of three text fields.
 */
package com.didi.bike.services.map.departure;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    @SerializedName(value = "area")
    public int cityId = 0;

    @SerializedName(value = "cityname")
    public String cityName;

    @SerializedName(value = "name")
    public String name;

    @SerializedName(value = "to_name")
    public String displayName;

    @SerializedName(value = "to_address")
    public String address;

    @SerializedName(value = "addr")
    public String addressDetail;

    @SerializedName(value = "lat")
    public double latitude;

    @SerializedName(value = "lng")
    public double longitude;

    @SerializedName(value = "uid")
    public String uid;

    @SerializedName(value = "searchid")
    public String searchId;

    @SerializedName(value = "srctag")
    public String srcTag;

    public CommonAddress() {
    }

    /**
     * A null source leaves every field at its default: cityId 0, coordinates 0.0 and strings null.
     * Both address and addressDetail receive the same getAddress() text, and name is not copied.
     */
    public CommonAddress(Address address) {
        if (address != null) {
            this.cityId = address.cityId;
            this.cityName = address.cityName;
            this.displayName = address.getDisplayName();
            this.address = address.getAddress();
            this.addressDetail = address.getAddress();
            this.latitude = address.latitude;
            this.longitude = address.longitude;
            this.searchId = address.searchId;
            this.srcTag = address.srcTag;
            this.uid = address.uid;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        // TextUtils.isEmpty treats both null and "" as empty, so the order is address, then
        // addressDetail, then displayName. With address "" and addressDetail "Gate 3" this returns
        // "Gate 3". If all three are empty it returns displayName as it is, which may be null.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }

        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }

        return getDisplayName();
    }

    @Override
    public String toString() {
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }
}
