package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a channel bind request: the page that binds the account.
 */
public class ChannelLinkModel extends PayBaseResponse {
    @SerializedName("bind_url")
    public String bindUrl;
}
