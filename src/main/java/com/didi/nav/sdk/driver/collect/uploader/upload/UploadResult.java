/*
 * Gson-mapped server reply to a trace upload; FileUploadManager treats errno 0 as success.
 */
package com.didi.nav.sdk.driver.collect.uploader.upload;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadResult implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("error_info")
    public String error_info;
}
