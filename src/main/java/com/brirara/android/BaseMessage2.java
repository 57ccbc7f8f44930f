/*
 * Header fields shared by the challenge messages, mapped to their JSON names through Gson's
 * SerializedName; subclasses such as ChallengeRequest fill them in before serialization.
 */
package com.brirara.android;

import com.google.gson.annotations.SerializedName;

abstract class BaseMessage2 {

    @SerializedName("messageType")
    String messageType;
    @SerializedName("messageVersion")
    String messageVersion;
    @SerializedName("threeDSServerTransID")
    String threeDsServerTransactionId;
    @SerializedName("acsTransID")
    String acsTransactionId;
    @SerializedName("sdkTransID")
    String sdkTransactionId;

    public BaseMessage2() {}
}
