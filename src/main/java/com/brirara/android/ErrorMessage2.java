/*
 * Builds an outgoing error message from the SDK and turns it into JSON with the shared Gson from
 * SdkUtils. fromError takes the message version and the SDK, server and ACS transaction ids from
 * the challenge session state. It takes the code and description from the Error and uses the
 * caller's reason as the detail. The ACS URL is kept in the transient transactionSnapshot, which
 * Gson skips, so it never appears in the JSON.
 */
package com.brirara.android;

import com.google.gson.annotations.SerializedName;

final class ErrorMessage2 extends BaseMessage2 {

    @SerializedName("errorComponent")
    String errorComponent;

    @SerializedName("errorCode")
    String errorCode;

    @SerializedName("errorDescription")
    String errorDescription;

    @SerializedName("errorDetail")
    String errorDetail;

    @SerializedName("errorMessageType")
    String errorMessageType;

    public transient String transactionSnapshot;

    /**
     * Every message starts with component THREE_DS_SDK and message type ERROR; errorMessageType
     * stays unset until setErrorMessageType is called.
     */
    public ErrorMessage2() {
        errorComponent = ErrorComponent.THREE_DS_SDK.getValue();
        messageType = MessageType.ERROR.getValue();
    }

    public static ErrorMessage2 fromError(ChallengeSessionState data, Error error, String reason) {
        ErrorMessage2 msg = new ErrorMessage2();
        msg.messageVersion = data.getMessageVersion().getValue();
        msg.acsTransactionId = data.getChallengeParameters().getAcsTransactionId();
        msg.threeDsServerTransactionId = data.getChallengeParameters().getThreeDSServerTransactionId();
        msg.sdkTransactionId = data.getSdkTransactionId();
        msg.errorCode = error.getCode();
        msg.errorDescription = error.getDescription();
        msg.errorDetail = reason;
        msg.transactionSnapshot = data.getAcsUrl();
        return msg;
    }

    public String toJsonString() {
        return SdkUtils.getGson().toJson(this);
    }

    public void setErrorMessageType(String errorMessageType) {
        this.errorMessageType = errorMessageType;
    }
}
