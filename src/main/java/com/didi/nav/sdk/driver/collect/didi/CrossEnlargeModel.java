/*
 * Gson data holder for one cross-enlargement record: path and route ids, front and back picture
 * URLs, and a shown flag. FileWriterDidiHelper.buildCrossEnlargeJson fills every field and
 * serializes it. The SerializedName values fix the JSON keys, so renaming the fields alone does
 * not change the output.
 */
package com.didi.nav.sdk.driver.collect.didi;

import com.google.gson.annotations.SerializedName;

public class CrossEnlargeModel {
    @SerializedName("back_pic_url")
    private String back_pic_url;

    @SerializedName("front_pic_url")
    private String front_pic_url;

    /**
     * Kept as an int, not a boolean: buildCrossEnlargeJson writes 1 when shown and 0 otherwise.
     */
    @SerializedName("is_enlarge_image_shown")
    private int is_enlarge_image_shown;

    @SerializedName("path_id")
    private String path_id;

    @SerializedName("route_id")
    private String route_id;

    public String getBackPicUrl() {
        return back_pic_url;
    }

    public String getFrontPicUrl() {
        return front_pic_url;
    }

    public int getIsEnlargeImageShown() {
        return is_enlarge_image_shown;
    }

    public String getPathId() {
        return path_id;
    }

    public String getRouteId() {
        return route_id;
    }

    public void setBackPicUrl(String back_pic_url) {
        this.back_pic_url = back_pic_url;
    }

    public void setFrontPicUrl(String front_pic_url) {
        this.front_pic_url = front_pic_url;
    }

    public void setIsEnlargeImageShown(int is_enlarge_image_shown) {
        this.is_enlarge_image_shown = is_enlarge_image_shown;
    }

    public void setPathId(String path_id) {
        this.path_id = path_id;
    }

    public void setRouteId(String route_id) {
        this.route_id = route_id;
    }
}
