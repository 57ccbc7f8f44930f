/*
 * Gson model for one automatic-payment entry: icon link, icon title, card category and whether
 * auto-pay is closed, on top of the BaseResponse fields. The JSON card_category value is stored in
 * the field named id.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

public class AutoPayInfo extends BaseResponse {

    /**
     * 图标链接
     */
    @SerializedName("icon_url")
    public String iconUrl;
    /**
     * 卡种
     */
    @SerializedName("card_category")
    public String id;
    /**
     * 图标文案
     */
    @SerializedName("icon_title")
    public String title;
    /**
     * 是否已关闭
     */
    @SerializedName("closed")
    public boolean closed;

    public static final String STATE_ONE = "1";
    public static final String STATE_TWO = "2";
}
