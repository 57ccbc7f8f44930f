package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.base.PayBaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to an identity check on a channel: whether the identity exists there.
 */
public class IdentityModel extends PayBaseResponse {
    @SerializedName("identity_exist")
    public int idnetityExist;
}
