/*
 * Gson model of a server reply holding an error number and message, plus three address lists read
 * from the keys result, subpoilist and crosslist. Any list is null when its key is absent.
 * toString prints every field, and each Address prints its own fields.
 */
package com.didi.sdk.keyreport.unity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReverseResult {

    /**
     * The explicit 0 is the same as Java's default for an int.
     */
    @SerializedName("errno")
    public int errno = 0;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("result")
    public ArrayList<Address> result;
    @SerializedName("subpoilist")
    public ArrayList<Address> subPoiList;
    @SerializedName("crosslist")
    public ArrayList<Address> crossList;

    @Override
    public String toString() {
        return "ReverseResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", result=" + result +
                ", subPoiList=" + subPoiList +
                ", crossList=" + crossList +
                '}';
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing ReverseResult.
     */
    public class Address {

        @SerializedName("displayname")
        public String displayName;
        @SerializedName("address")
        public String address;
        @SerializedName("lng")
        public double longitude = Double.MIN_VALUE;
        @SerializedName("lat")
        public double latitude = Double.MIN_VALUE;
        @SerializedName("uid")
        public String uid = "";

        @Override
        public String toString() {
            return "Address{" +
                    "displayName='" + displayName + '\'' +
                    ", address='" + address + '\'' +
                    ", longitude=" + longitude +
                    ", latitude=" + latitude +
                    ", uid=" + uid +
                    '}';
        }
    }
}
