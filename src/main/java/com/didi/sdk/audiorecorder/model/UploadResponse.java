package com.didi.sdk.audiorecorder.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of the recording upload services: errno 0 is success.
 */
public class UploadResponse implements Serializable {
    @SerializedName("errno")
    public int errno = -1;
    @SerializedName("errmsg")
    public String errmsg;
}
