/*
 * Gson-mapped holder for a station's guide entry, filled from the content, url and content_color
 * JSON keys, with a toString that prints all three values.
 */
package com.sdk.poibase.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StationGuideinfo implements Serializable{

    @SerializedName("content")
    public String guideContent;

    @SerializedName("url")
    public String guideUrl;

    @SerializedName("content_color")
    public String guideContentColor;

    @Override
    public String toString() {
        return "StationGuideinfo{" +
                "guideContent='" + guideContent + '\'' +
                ", guideUrl='" + guideUrl + '\'' +
                ", guideContentColor='" + guideContentColor + '\'' +
                '}';
    }
}
