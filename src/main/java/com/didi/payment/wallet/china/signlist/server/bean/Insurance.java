package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The insurance footer of the sign list: shown when isShow is 1, ticked when check is 1, with its
 * text, icons and the page it opens.
 */
public class Insurance implements Serializable {

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("check")
    public int check;

    @SerializedName("rich_text")
    public String richText;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("arrow_url")
    public String arrowUrl;

    @SerializedName("text_url")
    public String textUrl;
}
