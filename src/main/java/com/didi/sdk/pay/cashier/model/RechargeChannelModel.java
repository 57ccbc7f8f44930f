package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the recharge channel list, and one recharge channel: its id, its name, and whether it
 * is the one selected.
 */
public class RechargeChannelModel extends PayBaseResponse {

    public static class Channel {
        @SerializedName("channel_id")
        public int channelId;

        @SerializedName("channel_name")
        public String channelName;

        @SerializedName("select_status")
        public boolean selectStatus;
    }
}
