/*
 * Builds the challenge request message from the session state, turns it into JSON with Gson and
 * encrypts it for the ACS. fromTransactionContext copies the ids, the version and the formatted
 * counter, and callers then set the entry fields. encrypt serializes through toJson8, encrypts
 * with the ACS public key and the SDK's ephemeral private key, and then advances the session's
 * counter.
 */
package com.brirara.android;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.garmeza.threeds.core.ChallengeParameters;

final class ChallengeRequest extends BaseMessage2 {
    public static final String TAG = "o";

    @SerializedName("challengeCancel")
    String challengeCancel;

    @SerializedName("challengeDataEntry")
    String challengeDataEntry;

    @SerializedName("challengeHTMLDataEntry")
    String challengeHtmlDataEntry;

    @SerializedName("challengeNoEntry")
    String challengeNoEntry;

    @SerializedName("messageExtension")
    List<Extension> messageExtensions;

    @SerializedName("oobAppStatus")
    String oobAppStatus;

    @SerializedName("oobContinue")
    Object oobContinue;

    @SerializedName("resendChallenge")
    String resendChallenge;

    @SerializedName("sdkCounterStoA")
    String sdkCounterStoA;

    @SerializedName("threeDSRequestorAppURL")
    String threeDsRequestorAppUrl;

    @SerializedName("whitelistingDataEntry")
    String whitelistingDataEntry;

    /**
     * Transient fields are left out of the JSON by Gson; they carry the builder and the session
     * context used while the request is built and encrypted.
     */
    public transient OobExtensionBuilder oobExtensionBuilder;
    public transient String sessionId;
    public transient ChallengeSessionState transactionContext;

    public ChallengeRequest() {
        // The message type is set once here, so every instance goes out as a challenge request.
        this.messageType = MessageType.C_REQ.getValue();
    }

    public String encrypt() throws Exception {

        String encrypted = new ThreeDsCryptoHelper().encryptChallengeRequest(this.toJson8().getBytes(), this.transactionContext.getAcsPublicKey().getBytes(), this.transactionContext.getSdkEphemeralKeyPair().getPrivateKey(), this.acsTransactionId, "3DS_LOA_SDK_MSIG_020200_00790");
        new StringBuilder().append("CReq was successfully encrypted. Result: ").append(encrypted);
        // The counter in the session is raised only after encryption succeeds, so a failure leaves
        // it unchanged. This request keeps the value it formatted when it was built, and the next
        // request built from the session picks up the new one.
        this.transactionContext.setSdkCounterStoA(1 + this.transactionContext.getSdkCounterStoA());

        return encrypted;
    }

    public void setWhitelistingDataEntry(Boolean isWhitelisted) {
        // A null argument leaves the field null, so whitelisting is sent only when the checkbox
        // was shown.
        if (isWhitelisted != null) {
            this.whitelistingDataEntry = isWhitelisted ? "Y" : "N";
        }
    }

    public void setOobContinue(Object oobContinue) {
        this.oobContinue = oobContinue;
    }

    public void setChallengeCancel(String challengeCancel) {
        this.challengeCancel = challengeCancel;
    }

    public static ChallengeRequest fromTransactionContext(ChallengeSessionState transactionContext) {
        ChallengeParameters challengeParameters = transactionContext.getChallengeParameters();
        ChallengeRequest request = new ChallengeRequest();
        request.transactionContext = transactionContext;
        request.threeDsServerTransactionId = challengeParameters.getThreeDSServerTransactionId();
        request.messageVersion = transactionContext.getMessageVersion().getValue();
        // sessionId holds the ACS URL taken from the session state.
        request.sessionId = transactionContext.getAcsUrl();
        request.sdkTransactionId = transactionContext.getSdkTransactionId();

        int counter = transactionContext.getSdkCounterStoA();
        // Pads to at least three digits: a counter of 7 becomes "007", while 1234 stays "1234".
        String counterBuilder = String.format(Locale.US, "%03d", counter);
        request.sdkCounterStoA = counterBuilder;

        request.acsTransactionId = challengeParameters.getAcsTransactionId();

        boolean isOtp = MessageVersion.V2_1_0 == transactionContext.getMessageVersion();

        // The requestor app URL is sent only when the version is not 2.1.0 and the URL is
        // non-empty.
        if (!isOtp && (!TextUtils.isEmpty(challengeParameters.getThreeDSRequestorAppUrl()))) {
            request.threeDsRequestorAppUrl = challengeParameters.getThreeDSRequestorAppUrl();
        }

        // The OOB extension builder is created only when the version is exactly 2.2.0; for other
        // versions toJson8 adds no extension.
        if (transactionContext.getMessageVersion().compareTo(MessageVersion.V2_2_0) == 0) {
            request.oobExtensionBuilder = new OobExtensionBuilder();
        }

        return request;
    }

    public String toJson8() {
        // Each call replaces the list with a fresh one-element list, so calling it again does not
        // pile up extensions. Without a builder the list is left as it was.
        if (oobExtensionBuilder != null) {
            messageExtensions = new ArrayList<>();
            messageExtensions.add(oobExtensionBuilder.toMessageExtension());
        }
        return SdkUtils.getGson().toJson(this);
    }

    public void setChallengeDataEntry(String challengeDataEntry) {
        this.challengeDataEntry = challengeDataEntry;
    }

    public void setChallengeHtmlDataEntry(String challengeHtmlDataEntry) {
        this.challengeHtmlDataEntry = challengeHtmlDataEntry;
    }

    public void setChallengeNoEntry(String challengeNoEntry) {
        this.challengeNoEntry = challengeNoEntry;
    }

    public void setOobAppStatus(String oobAppStatus) {
        this.oobAppStatus = oobAppStatus;
    }

    public void setResendChallenge(String resendChallenge) {
        this.resendChallenge = resendChallenge;
    }
}
