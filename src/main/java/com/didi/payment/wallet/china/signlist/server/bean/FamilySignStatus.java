/*
 * Gson model for the family-account sign-status response that the channel-list endpoint returns.
 * It holds a title, a notice message, a left and a right button, and the channel list, on top of
 * the BaseResponse fields.
 */
package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FamilySignStatus extends BaseResponse {

    @SerializedName("title")
    public String title;

    @SerializedName("noticeMsg")
    public String noticeMsg;

    @SerializedName("leftButton")
    public FamilySignButton leftButton;

    @SerializedName("rightButton")
    public FamilySignButton rightButton;

    /**
     * Null when the response leaves out channelList, so callers must check it before iterating.
     */
    @SerializedName("channelList")
    public List<FamilySignInfo> channelList;

    /**
     * Integer constants named after their own values, grouped as a CODE_ set and a TYPE_ set.
     */
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;
    public static final int CODE_136 = 136;
    public static final int CODE_144 = 144;
    public static final int CODE_150 = 150;
    public static final int CODE_152 = 152;
    public static final int CODE_153 = 153;
    public static final int CODE_161 = 161;
    public static final int CODE_162 = 162;
    public static final int CODE_169 = 169;
    public static final int CODE_170 = 170;
    public static final int CODE_171 = 171;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;
}
