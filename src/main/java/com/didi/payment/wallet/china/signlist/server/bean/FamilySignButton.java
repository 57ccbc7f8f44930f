package com.didi.payment.wallet.china.signlist.server.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A button of the family sign page; value is its text.
 */
public class FamilySignButton implements Serializable {

    @SerializedName("value")
    public String value;
}
