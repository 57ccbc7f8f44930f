package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the channel key query: the public key that card data is encrypted with.
 */
public class PublicKeyInfo extends BaseResponse {

    @SerializedName("public_key")
    public String publicKey;
}
