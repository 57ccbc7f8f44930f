package com.didi.payment.paymethod.server.bean;

import com.didi.payment.paymethod.server.global.response.BaseResp;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply to a sign status query or poll: the status (0 waiting, 1 or 4 signed, 2 failed with a
 * dialog), the texts to show for it, and the channels' sign infos.
 */
public class SignStatus extends BaseResp {

    @SerializedName("sign_status")
    public int status;

    @SerializedName("layer_title")
    public String layerTitle;

    @SerializedName("hint_msg")
    public String hintMsg;

    @SerializedName("dialog_title")
    public String dialogTitle;

    @SerializedName("dialog_msg")
    public String dialogMsg;

    @SerializedName("sign_info_list")
    public ArrayList<SignInfo> signInfoArrayList;
}
