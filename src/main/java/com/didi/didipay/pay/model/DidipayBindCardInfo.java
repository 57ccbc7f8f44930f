/*
 * Plain Gson-mapped card-binding prompt: title, icon, description, discount text and the sign and
 * bind URLs, with no logic of its own.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DidipayBindCardInfo implements Serializable {
    @SerializedName("title")
    public String title;//标题

    @SerializedName("icon")
    public String icon;//信用卡批扣图标

    @SerializedName("desc")
    public String desc;//信用卡批扣描述

    @SerializedName("card_sign_url")
    public String card_sign_url;

    @SerializedName("card_disc_desc")
    public String card_disc_desc;

    @SerializedName("bind_card_url")
    public String bind_card_url; //绑信用卡跳转url
}
