/*
 * Gson model pairing an icon URL with a prompt message.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class PromptInfo {
    @SerializedName("icon_url")
    public String iconUrl;

    public String message;
}
