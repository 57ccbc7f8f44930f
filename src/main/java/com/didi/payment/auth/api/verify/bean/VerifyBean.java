package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the verify info query: the dialog's title, the pay methods (each a group of channels
 * with its button text) and the channel picked by default.
 */
public class VerifyBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("title")
    public String title;

    @SerializedName("default_channel")
    public int defaultChannel;

    @SerializedName("pay_methods")
    public List<MethodBean> payMethods;

    public static class MethodBean implements Serializable {

        @SerializedName("title")
        public String title;

        @SerializedName("desc")
        public String desc;

        @SerializedName("btn_msg")
        public String btnMsg;

        @SerializedName("pay_channel_list")
        public List<ChannelBean> payChannelList;
    }

    public static class ChannelBean implements Serializable {

        @SerializedName("channel_id")
        public int channelID;
    }
}
