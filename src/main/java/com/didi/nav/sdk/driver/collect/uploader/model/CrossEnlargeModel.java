/*
 * Carries four values for Gson under the JSON keys is_enlarge_image_shown, link_index, path_id and
 * segment_index, with camelCase accessors over snake_case fields.
 */
package com.didi.nav.sdk.driver.collect.uploader.model;

import com.google.gson.annotations.SerializedName;

public class CrossEnlargeModel{

    /**
     * Held as an int, not a boolean, so any integer value is accepted and written to the JSON
     * unchanged.
     */
    @SerializedName("is_enlarge_image_shown")
    private int is_enlarge_image_shown;
    @SerializedName("link_index")
    private int link_index;
    /**
     * Under Gson's defaults this key is left out when null, while the int fields are always
     * written, defaulting to 0.
     */
    @SerializedName("path_id")
    private String path_id;
    @SerializedName("segment_index")
    private int segment_index;

    public int getIsEnlargeImageShown() {
        return is_enlarge_image_shown;
    }

    public int getLinkIndex() {
        return link_index;
    }

    public String getPathId() {
        return path_id;
    }

    public int getSegmentIndex() {
        return segment_index;
    }

    public void setIsEnlargeImageShown(int is_enlarge_image_shown) {
        this.is_enlarge_image_shown = is_enlarge_image_shown;
    }

    public void setLinkIndex(int link_index) {
        this.link_index = link_index;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setSegmentIndex(int segment_index) {
        this.segment_index = segment_index;
    }  

}
