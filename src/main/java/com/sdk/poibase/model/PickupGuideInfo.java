/*
 * Gson and Serializable model of a pickup guide: bubble text, a jump link and a list of pictures.
 * Its toString prints all three fields for logging.
 */
package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.scene.PicsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickupGuideInfo implements Serializable {
    @SerializedName("bubble_profile")
    public String bubbleProfile;

    @SerializedName("jump_url")
    public String jumpUrl;

    /**
     * The field starts as an empty list, so it stays non-null when Gson finds no pics key.
     */
    @SerializedName("pics")
    public List<PicsInfo> pics = new ArrayList<>();

    @Override
    public String toString() {
        return "PickupGuideInfo{" +
                "bubbleProfile='" + bubbleProfile + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", pics=" + pics +
                '}';
    }
}
