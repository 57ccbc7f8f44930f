/*
 * Holds one address as a Serializable record whose fields Gson reads from and writes to JSON under
 * the keys given in each SerializedName annotation. It can be built empty or copied from an
 * Address, and getBestAddress picks the string to show by falling back across three text fields.
 */
package com.sdk.address.address.model.old;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {

    @SerializedName("area")
    public int cityId = 0;

    @SerializedName("cityname")
    public String cityName;

    @SerializedName("name")
    public String name;

    @SerializedName("to_name")
    public String displayName;

    @SerializedName("to_address")
    public String address;

    @SerializedName("addr")
    public String addressDetail;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lng")
    public double longitude;

    @SerializedName("uid")
    public String uid;

    /**
     * 搜索id
     */
    @SerializedName("searchid")
    public String searchId;

    /**
     * 外部搜索来源渠道
     */
    @SerializedName("srctag")
    public String srcTag;

    public CommonAddress() {

    }

    /**
     * 决定展示时，用哪个名字显示。
     * 依次取 to_address、addr、to_name 中第一个非空的
     */
    public String getBestAddress() {
        // TextUtils.isEmpty treats null and "" alike, so a blank to_address falls through; for
        // example, address "" with addressDetail "Gate 2" returns "Gate 2".
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }
        // When all three are empty this returns displayName as it is, which may be null.
        return getDisplayName();
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return "CommonAddressResult{" + "cityId=" + cityId + ", cityName='" + cityName + '\'' + ", name='" + name
                + '\'' + ", displayName='" + displayName + '\'' + ", address='" + address + '\'' + ", addressDetail='"
                + addressDetail + '\'' + ", latitude=" + latitude + ", longitude=" + longitude + ", uid=" + uid
                + ", searchid=" + searchId + ", srctag=" + srcTag + '}';
    }

    /**
     * A null address leaves every field at its default, cityId 0 and the strings null; name is not
     * set by this constructor, and address and addressDetail both receive the same getAddress()
     * value.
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
}
