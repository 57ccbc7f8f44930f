/*
 * Holds the restriction notice that RoutePlanModel keeps under restriction_info: a title, a
 * description and an int title_type code. Either string stays null when its key is absent.
 */
package com.didi.nav.sdk.driver.collect.uploader.model.routeplan;

import com.google.gson.annotations.SerializedName;

public class RestrictionInfo {
    @SerializedName("desc")
    private String desc;
    @SerializedName("title")
    private String title;
    @SerializedName("title_type")
    private int titleType;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
