package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's public key for encrypting the password, kept in the SDK's preferences as JSON:
 * its id, the algorithm, the key and when it expires (epoch milliseconds, as text).
 */
public class DidipayEncKey implements Serializable {
    @SerializedName("enc_key_id")
    public String enc_key_id;
    @SerializedName("enc_alg_type")
    public int enc_alg_type;
    @SerializedName("enc_key")
    public String enc_key;
    @SerializedName("key_expire_time")
    public String key_expire_time;
}
