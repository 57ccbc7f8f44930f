package com.didi.payment.creditcard.global.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the channel key query: errno (0 is success) and the public key that card data is
 * encrypted with.
 */
public class PublicKeyInfo implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("public_key")
    public String publicKey;
}
