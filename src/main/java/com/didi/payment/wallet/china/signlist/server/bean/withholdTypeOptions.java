package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The withhold type picker a channel offers before signing: its texts and the types.
 */
public class withholdTypeOptions implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("sub_title")
    public String subTitle;

    @SerializedName("confirm_button_msg")
    public String confirmButtonMsg;

    @SerializedName("deny_button_msg")
    public String denyButtonMsg;

    @SerializedName("type_list")
    public List<TypeList> typeList;
}
