package com.didi.unifylogin.base.net.pojo.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A prompt page the sign-in service asks the app to show before it goes on: its title and
 * subtitle, the points it explains, the agreements to accept, its button and a web page.
 */
public class PromptPageData implements Serializable {

    private String title;

    @SerializedName("sub_title")
    private String subTitle;

    private List<PromptContent> contents;

    @SerializedName("law_info_list")
    private List<PromptLawInfo> lawInfoList;

    @SerializedName("btn_str")
    private String btnStr;

    private String url;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<PromptContent> getContents() {
        return contents;
    }

    public List<PromptLawInfo> getLawInfoList() {
        return lawInfoList;
    }

    public String getBtnStr() {
        return btnStr;
    }

    public String getUrl() {
        return url;
    }
}
