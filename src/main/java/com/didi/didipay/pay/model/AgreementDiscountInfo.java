/*
 * Gson-mapped agreement discount entry; isDisplayed is true only when display_type is "1", so a
 * null or any other value counts as not shown.
 */
package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AgreementDiscountInfo implements Serializable {
    @SerializedName("display_type")
    public String display_type;

    @SerializedName("activity_id")
    public String activity_id;

    @SerializedName("discount_info")
    public String discount_info;


    public boolean isDisplayed() {
        return DDPayConstant.DisplayType.DISPLAY_TYPE_SHOWN.equals(display_type);
    }
}
