/*
 * Serializable wrapper for one ContentAndColor read from bubble_info; MiniBusStationInfoResult
 * uses it for the start bubble and for the end bubble.
 */
package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.ContentAndColor;

import java.io.Serializable;

public class MiniBusBubble implements Serializable {



    @SerializedName("bubble_info")
    public ContentAndColor bubbleInfo ;

    @Override
    public String toString() {
        return "MiniBusBubble{" +
                "bubbleInfo=" + bubbleInfo +
                '}';
    }
}
