package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to the identity check: whether the user's identity is on file (1) or not.
 */
public class IdentityBean implements Serializable {

    @SerializedName("errno")
    public int errNo;

    @SerializedName("identity_exist")
    public int idnetityExist;
}
