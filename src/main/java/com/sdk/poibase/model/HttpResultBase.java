package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Common head of every map-api response: errno 0 means success, errmsg says why otherwise.
 */
public class HttpResultBase implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public String toString() {
        return "HttpResultBase{errno=" + errno + ", errmsg='" + errmsg + "'}";
    }
}
