/*
 * Holds a button label and the SMS text behind it, mapped from JSON by Gson. It is Serializable so
 * Java serialization can carry it, and it has a readable toString.
 */
package com.didi.sdk.safety.onealarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmsOption implements Serializable{

    @SerializedName(value = "buttonText")
    public String buttonText;
    @SerializedName(value = "smsContent")
    public String smsContent;

    @Override
    public String toString() {
        return "SmsOption{" +
                "buttonText='" + buttonText + '\'' +
                ", smsContent='" + smsContent + '\'' +
                '}';
    }
}
