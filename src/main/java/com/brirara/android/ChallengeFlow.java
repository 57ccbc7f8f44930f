/*
 * Runs one challenge exchange. Each step builds a ChallengeRequest from the shared
 * ChallengeSessionState and posts it with NetworkTasks.postJoseAsync; cancel requests go to
 * CancelCallback and all other requests go to RequestCallback. A parsed reply is stored in
 * currentMessage. processResponse checks expiry and the message counter, then handleResponse
 * either opens a fragment for the next challenge step or ends the flow. The flow ends with a local
 * "challengesFinished" broadcast, which finishes the challenge activity when one is present. Most
 * failures are reported twice: once as that broadcast and once as an error message posted with
 * postJsonAsync.
 */
package com.brirara.android;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;
import com.google.gson.reflect.TypeToken;
import com.brirara.ChallengeActivityHolder;
import com.brirara.TimingsCompressor;
import com.brirara.TimingsKeyProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.garmeza.threeds.core.MessageExtension;

class ChallengeFlow {
    public static final String TAG = "hh";

    public Activity activity;
    /**
     * Set only when the hosting activity is a ChallengeActivity; it stays null while the flow is
     * started from another activity, and the request and UI methods dereference it.
     */
    public ChallengeActivity challengeActivity;
    public ChallengeSessionState transactionContext;
    /**
     * Holds the last parsed message. It is overwritten by RequestCallback.onSuccess,
     * parseAndProcess and restoreState, and handleChallengeResult and getResponse cast it to
     * ChallengeResponse.
     */
    public ProtocolMessage currentMessage;
    public BaseChallengeFragment.ChallengeListener uiState;
    public BaseChallengeFragment currentUi;
    public ProgressDialog progressDialog;
    public NetworkTasks.ResponseCallback requestCallback;
    /**
     * Created lazily by getScaDataStore. addWebAuthnData reads this field directly and relies on
     * handleChallengeResult having called getScaDataStore before it.
     */
    public ScaSessionManager scaDataStore;
    public TimeoutHandler timeoutHandler;
    /**
     * Time in milliseconds at which the progress bar appeared; it is 0 until setProgressBarShownAt
     * is called.
     */
    public long progressBarShownAt;

    /**
     * requestCallback and timeoutHandler are inner instances bound to this flow, so they read and
     * write its fields such as currentMessage and progressDialog.
     */
    public ChallengeFlow(Activity activity, ChallengeSessionState transactionContext) {
        this.activity = activity;
        this.transactionContext = transactionContext;
        requestCallback = new RequestCallback();
        timeoutHandler = new TimeoutHandler();

        // UI customization is attached only when the flow runs inside the challenge activity
        // itself.
        if (activity instanceof ChallengeActivity) {
            challengeActivity = (ChallengeActivity) activity;
            transactionContext.setUiCustomizationApplier(
                    new UiCustomizationApplier(challengeActivity, transactionContext.getUiCustomization())
            );
        }
    }

    /**
     * Clears the static image data on ChallengeResponse, which is shared across the whole process.
     * startChallenge calls this before the first request so that the image check in onSuccess does
     * not see data left over from an earlier transaction.
     */
    public static void clearPendingCallbacks() {
        ChallengeResponse.issuerImageData = null;
        ChallengeResponse.psImageData = null;
    }

    public final ScaSessionManager getScaDataStore() {
        // Keyed by the card id and created on first use, so every later caller shares the same
        // instance.
        if (scaDataStore == null) {
            scaDataStore = new ScaSessionManager(challengeActivity, transactionContext.getCardId());
        }
        return scaDataStore;
    }

    public ChallengeSessionState getTransactionContext() {
        return transactionContext;
    }

    /**
     * Shows a spinner dialog, clears stale image data and posts the initial request; the reply
     * arrives in requestCallback.onSuccess.
     */
    public void startChallenge() {
        showProgressDialog();
        clearPendingCallbacks();
        ChallengeRequest initialRequest = ChallengeRequest.fromTransactionContext(transactionContext);
        NetworkTasks.postJoseAsync(initialRequest, requestCallback);
    }

    public void sendDefaultRequest() {
        challengeActivity.showProgressBar();

        ChallengeRequest request = ChallengeRequest.fromTransactionContext(transactionContext);
        request.setResendChallenge("Y");
        // Reads from currentUi, so a fragment must already have been opened by handleResponse.
        request.setWhitelistingDataEntry(currentUi.getWhitelistingValue());
        ScaData scaData = getScaDataStore().loadScaData();

        // Timing metrics are attached only when the stored SCA data lists BEHAVIORAL_METRICS as an
        // auth method.
        if (scaData != null && scaData.getAuthMethods().contains("BEHAVIORAL_METRICS")) {
            addBehavioralMetrics(scaData, request);
        }
        NetworkTasks.postJoseAsync(request, requestCallback);
    }

    /**
     * Restores the state from the last challenge response.
     *
     * @return {@code true} if successful
     */
    public boolean restoreState() {
        boolean result = false;
        // LocalBroadcastManager.sendBroadcast returns true only if a receiver is registered for
        // "checkState". False means the app lost its state, which leads to the lost-state branch.
        if (LocalBroadcastManager.getInstance(challengeActivity)
                .sendBroadcast(new Intent("checkState"))) {

            try {
                String messageType = "application/jose; charset=UTF-8";
                currentMessage = ProtocolMessage.parseEncryptedResponse(
                        transactionContext.getActualChallengeResponse(),
                        messageType,
                        transactionContext
                );
                // If both image containers are already cached there is nothing to store. Otherwise
                // the images are taken from the reparsed response.
                if (transactionContext.getIssuerImageContainer() != null
                        && transactionContext.getPaymentSystemImageContainer() != null) {
                    result = true;
                } else {
                    // The cast throws if the stored message is not a ChallengeResponse; that is
                    // caught below and reported as a generic error, and the method returns false.
                    storeResponseValues((ChallengeResponse) currentMessage);
                    result = true;
                }
            } catch (Exception e) {
                reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                        Error.GENERIC_SDK_ERROR.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext
                        , Error.GENERIC_SDK_ERROR, e.getMessage()));
            }
        } else {
            // Reports a transient failure and lets the activity handle the lost state using the
            // requestor app URL; the method returns false.
            NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                    Error.TRANSIENT_SYSTEM_FAILURE, challengeActivity.getString(R.string.msg_app_lost_state)));
            challengeActivity.handleLostState(transactionContext
                    .getChallengeParameters().getThreeDSRequestorAppUrl());
        }
        return result;
    }

    public final void showProgressDialog() {
        // The dialog is created on the UI thread, so progressDialog is set inside the posted
        // runnable, not by the time this method returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog = UsdkProgressDialog.create(activity,
                        ProgressDialog.STYLE_SPINNER);
                progressDialog.show();
            }
        });
    }

    public final void waitForProgressBar() {
        // Remaining display time of the progress bar. For example, if the hide-delay constant were
        // 500 ms and the bar was shown 200 ms ago, the delay would be 300 ms. A negative delay,
        // for instance when progressBarShownAt is still 0, makes Thread.sleep throw
        // IllegalArgumentException; that is caught here, and the method returns at once.
        long delay = (getProgressBarShownAt() + ChallengeActivity.PROGRESS_HIDE_DELAY_MILLIS)
                - System.currentTimeMillis();
        try {
            Thread.sleep(delay);
        } catch (Exception e) {
            //roll on;
        }
    }

    public final BaseChallengeFragment createChallengeUi(ChallengeResponse response) {
        UIType uiType = response.getUiType();
        BaseChallengeFragment challengeFragment;
        // Maps the response's UI type to a fragment; any type other than TEXT, SINGLE_SELECT,
        // MULTI_SELECT or OOB, including HTML, falls through to ThreeDsChallengeFragment.
        if (uiType == UIType.TEXT) {
            challengeFragment = new TextEntryFragment();
        } else if (uiType == UIType.SINGLE_SELECT) {
            challengeFragment = new SingleSelectFragment();
        } else if (uiType == UIType.MULTI_SELECT) {
            challengeFragment = new ThreeDsMultiSelectFragment();
        } else if (uiType == UIType.OOB) {
            challengeFragment = new ChallengeOobFragment();
        } else {
            challengeFragment = new ThreeDsChallengeFragment();
        }
        return challengeFragment;
    }

    @NonNull
    public final String joinReasons(Collection<String> errorReasons) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = errorReasons.iterator();
        while (it.hasNext()) {
            String reason = it.next();
            sb.append(reason);

            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    public void setProgressBarShownAt(long progressBarShownAt) {
        this.progressBarShownAt = progressBarShownAt;
    }

    /**
     * Takes the recorded input timings under a key from TimingsKeyProvider, compresses them, wraps
     * them in an extension and records the usage. It then appends the extension, creating the list
     * if it is null so that any extensions already present are kept.
     */
    public final void addBehavioralMetrics(ScaData scaData, ChallengeRequest request) {
        String key = TimingsKeyProvider.getKey();
        String timings = challengeActivity.getViewManager().getTimings(key);
        new StringBuilder().append("Timings data before compression: ").append(timings);
        timings = TimingsCompressor.compress(timings);
        new StringBuilder().append("Timings data after compression: ").append(timings);
        Extension bioMetricsExtension = SdkUtils.createBioMetricsExtension(timings);
        new UsdkUsageCounter().recordBehavioralMetrics(challengeActivity,
                transactionContext.getSdkTransactionId(), scaData.getIssuerId(),
                scaData.getAcsReferenceNumber(),
                challengeActivity.getResources().getResourceEntryName(R.id.challenge_edit_text));

        if (request.messageExtensions == null) {
            request.messageExtensions = new ArrayList<>();
        }
        request.messageExtensions.add(bioMetricsExtension);
    }

    public void handleChallengeResult(BaseChallengeFragment.ChallengeResultData challengeResult) {

        // An expired challenge ends the flow through timeOut and sends no request.
        if (transactionContext.getChallengeExpirationTime() < System.currentTimeMillis()) {
            timeoutHandler.timeOut();
            return;
        }
        challengeActivity.showProgressBar();
        ChallengeRequest request = ChallengeRequest.fromTransactionContext(transactionContext);

        request.setWhitelistingDataEntry(challengeResult.getWhitelisting());
        ScaData scaData = getScaDataStore().loadScaData();

        // Assumes the last parsed message was a challenge response; the submitted data goes into a
        // field chosen by the response's UI type.
        ChallengeResponse response = (ChallengeResponse) currentMessage;
        if (response.getUiType() == UIType.OOB) {
            // From 2.3.0 on, the OOB continuation indicator and app status go into the request's
            // own fields. Below 2.3.0 only 2.2.0 sends them, through oobExtensionBuilder, and
            // other older versions send neither.
            if (transactionContext.getMessageVersion().compareTo(MessageVersion.V2_3_0) >= 0) {
                request.setChallengeCancel(challengeResult.getOobContinuationIndicator());
                request.setOobAppStatus(challengeResult.getOobAppStatus());
            } else {
                request.setWhitelistingDataEntry(challengeResult.getWhitelisting());

                if (transactionContext.getMessageVersion() == MessageVersion.V2_2_0) {
                    request.oobExtensionBuilder.setOobContinue(challengeResult.getOobContinuationIndicator());
                    request.oobExtensionBuilder.setOobAppStatus(challengeResult.getOobAppStatus());
                }
            }
        } else if (response.getUiType() == UIType.HTML) {
            request.setChallengeHtmlDataEntry(challengeResult.getSubmittedData());
        } else {
            request.setChallengeDataEntry(challengeResult.getSubmittedData());
        }

        if (scaData != null && scaData.getAuthMethods().contains("BEHAVIORAL_METRICS")) {
            addBehavioralMetrics(scaData, request);
        }
        // WebAuthn data is added only when the stored SCA data lists WEBAUTHN.
        if (scaData != null && scaData.getAuthMethods().contains("WEBAUTHN")) {
            addWebAuthnData(request);
        }

        NetworkTasks.postJoseAsync(request, requestCallback);
    }

    public final void addWebAuthnData(ChallengeRequest request) {
        // Uses the field directly, so getScaDataStore must have run first. If either the stored
        // challenge or the session id is missing, no extension is added.
        String challenge = scaDataStore.getLastChallenge();
        String sessionId = scaDataStore.getLastSessionId();
        if (challenge == null || sessionId == null) {
            return;
        }
        Extension webAuthnExtension = SdkUtils.createWebAuthnExtension(challenge, sessionId);
        if (request.messageExtensions == null) {
            request.messageExtensions = new ArrayList<>();
        }
        request.messageExtensions.add(webAuthnExtension);
    }

    /**
     * Forwards the fields of an ErrorResponse to broadcastProtocolError.
     */
    public final void reportProtocolError(ErrorResponse message) {
        broadcastProtocolError(message.getErrorCode(),
                message.errorComponentType,
                message.getErrorDescription(),
                message.getErrorDetail(),
                message.messageType2);
    }

    public void sendWhitelistingResult(Boolean trust) {
        challengeActivity.showProgressBar();
        ChallengeRequest request = ChallengeRequest.fromTransactionContext(transactionContext);
        // Tells the server that no challenge data is entered and carries only the cardholder's
        // trust choice.
        request.setChallengeNoEntry("Y");
        request.setWhitelistingDataEntry(trust);

        ScaData scaData = getScaDataStore().loadScaData();

        if (scaData != null && scaData.getAuthMethods().contains("BEHAVIORAL_METRICS")) {
            addBehavioralMetrics(scaData, request);
        }

        NetworkTasks.postJoseAsync(request, requestCallback);
    }

    public final void broadcastProtocolError(String errorCode,
                                             ErrorComponent errorComponent,
                                             String errorDescription,
                                             String errorDetail,
                                             MessageType errorMessageType) {
        Intent b = new Intent("challengesFinished");
        b.putExtra("result", TransactionResult.PROTOCOL_ERROR.toString());
        b.putExtra("error_code", errorCode);
        // errorComponent is dereferenced, so it must be non-null. The message type, by contrast,
        // is optional.
        b.putExtra("error_component", errorComponent.getHumanReadableValue());
        b.putExtra("msg", errorDescription);
        b.putExtra("detail", errorDetail);
        if (errorMessageType != null) {
            b.putExtra("error_message_type", errorMessageType.getValue());
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(b);
        // The activity is finished only when the flow runs inside it; otherwise only the broadcast
        // goes out.
        if (challengeActivity != null) {
            challengeActivity.finish();
        }
    }

    public final void reportRuntimeError(String errorCode, String message) {
        broadcastRuntimeError(errorCode, message);
    }

    /**
     * If building the request fails, the error is reported and nothing is sent.
     */
    public void cancelByCardholder() {
        ChallengeRequest request;
        try {
            challengeActivity.showProgressBar();
            request = ChallengeRequest.fromTransactionContext(transactionContext);
            request.setChallengeCancel(ChallengeCancelEnumeration.CANCEL_BY_CARDHOLDER.getValue());
            ScaData scaData = getScaDataStore().loadScaData();

            if (scaData != null && scaData.getAuthMethods().contains("BEHAVIORAL_METRICS")) {
                addBehavioralMetrics(scaData, request);
            }
        } catch (Exception e) {
            reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                    Error.GENERIC_SDK_ERROR.getDescription());
            NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                    Error.GENERIC_SDK_ERROR, e.getMessage()));
            return;
        }

        // The reply goes to CancelCallback, not RequestCallback, so a successful reply ends with a
        // CANCELLED broadcast whatever it contains.
        NetworkTasks.postJoseAsync(request, new CancelCallback(this));
    }

    /**
     * Fills each image container only once. A container that is already set is never overwritten,
     * and null image data in the response is ignored.
     */
    public final void storeResponseValues(ChallengeResponse response) {
        if (transactionContext.getIssuerImageContainer() == null
                && response.getIssuerImageData() != null) {
            transactionContext.setIssuerImageContainer(response.getIssuerImageData());
        }
        if (transactionContext.getPaymentSystemImageContainer() == null
                && response.getPsImageData() != null) {
            transactionContext.setPaymentSystemImageContainer(response.getPsImageData());
        }
    }

    public void broadcastRuntimeError(String errorCode, String message) {
        Intent b = new Intent("challengesFinished");
        b.putExtra("result", TransactionResult.RUNTIME_ERROR.toString());
        b.putExtra("error_code", errorCode);
        b.putExtra("msg", message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(b);
        if (challengeActivity != null) {
            challengeActivity.finish();
        }
    }

    public final void handleResponse(ChallengeResponse response) {
        // Extensions are processed first, so SCA data from this response is stored before the next
        // request reads it.
        processExtensions(response);

        // While the challenge is not completed, the next fragment is opened. Once it is completed,
        // AUTHENTICATED maps to that result, and every other transaction status maps to
        // NOT_AUTHENTICATED.
        if (response.getCompletionIndicator() == ChallengeCompletionIndicator.NOT_COMPLETED) {
            if (transactionContext.getIssuerImageContainer() == null
                    || transactionContext.getPaymentSystemImageContainer() == null) {
                storeResponseValues(response);
            }

            currentUi = createChallengeUi(response);
            challengeActivity.openFragment(currentUi);
        } else {
            Intent b = new Intent("challengesFinished");
            if (response.getTransactionStatus() == TransactionStatus.AUTHENTICATED) {
                b.putExtra("result", TransactionResult.AUTHENTICATED.toString());
            } else {
                b.putExtra("result", TransactionResult.NOT_AUTHENTICATED.toString());
            }
            LocalBroadcastManager.getInstance(activity).sendBroadcast(b);
            if (challengeActivity != null) {
                challengeActivity.finish();
            }
        }
    }

    /**
     * Reparses the stored challenge response and runs it through processResponse; any failure,
     * including a counter mismatch, is reported as a generic SDK error.
     */
    public void parseAndProcess() {
        try {
            String jose = "application/jose; charset=UTF-8";

            currentMessage = ProtocolMessage.parseEncryptedResponse(
                    transactionContext.getActualChallengeResponse(),
                    jose,
                    transactionContext
            );

            processResponse((ChallengeResponse) currentMessage);
        } catch (Exception e) {
            reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                    Error.GENERIC_SDK_ERROR.getDescription());
            NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                    Error.GENERIC_SDK_ERROR, e.getMessage()));
        }
    }

    /**
     * The expiry check comes first, then the counter check, which also increments the counter.
     * Only a message that passes both reaches handleResponse.
     */
    public final void processResponse(ChallengeResponse message) throws CounterMismatchException {
        if (transactionContext.getChallengeExpirationTime() < System.currentTimeMillis()) {
            timeoutHandler.timeOut();
            return;
        }
        verifyReturnIntent(message);
        handleResponse(message);
    }

    public ChallengeResponse getResponse() {
        return (ChallengeResponse) currentMessage;
    }

    public final void processExtensions(ChallengeResponse response) {
        // Does nothing unless both a card id and extension JSON are present.
        if (!TextUtils.isEmpty(transactionContext.getCardId()) &&
                !TextUtils.isEmpty(response.messageExtensionJson)) {
            // The TypeToken keeps the generic List<MessageExtension> type, so Gson builds
            // MessageExtension elements.
            TypeToken<List<MessageExtension>> token =
                    new TypeToken<List<MessageExtension>>() {
                    };
            List<MessageExtension> messageExtensions =
                    (List<MessageExtension>) SdkUtils.getGson().fromJson(
                            response.messageExtensionJson, token.getType());

            ScaSessionManager scaDataStore = getScaDataStore();

            ScaData scaData = scaDataStore.findScaData(messageExtensions);

            // Found SCA data is saved only when it is not blacklisted, and a device-cookie usage
            // is recorded when the data lists DEVICE_COOKIE.
            if (scaData != null && !scaDataStore.isBlacklisted(scaData)) {
                scaDataStore.saveScaData(scaData);

                if (scaData.getAuthMethods().contains("DEVICE_COOKIE")) {
                    new UsdkUsageCounter().recordDeviceCookiePersisted(challengeActivity,
                            transactionContext.getSdkTransactionId(), scaData.getIssuerId(),
                            scaData.getAcsReferenceNumber());
                }

                if (scaData.getAuthMethods().contains("WEBAUTHN")) {

                }
            }
        }
    }

    public BaseChallengeFragment.ChallengeListener getUiState() {
        return uiState;
    }

    public final void verifyReturnIntent(ChallengeResponse message) throws CounterMismatchException {
        // A counter mismatch is tolerated only when the activity was opened by an intent whose
        // data URI has a non-empty authority; otherwise CounterMismatchException is thrown and the
        // counter is not changed.
        if (transactionContext.getSdkCounterAtoS() != message.getAcsCounter()) {
            Intent intent = activity.getIntent();

            if (intent.getData() == null || TextUtils.isEmpty(intent.getData().getAuthority())) {
                throw new CounterMismatchException();
            }
        }

        // Any message that passes moves the expected counter on by one. For example, a counter of
        // 3 and an ACS counter of 3 leave the counter at 4 for the next response.
        transactionContext.setSdkCounterAtoS(transactionContext.getSdkCounterAtoS() + 1);
    }

    public long getProgressBarShownAt() {
        return progressBarShownAt;
    }


    /**
     * Shared timeout handling for network callbacks: a request timeout ends the flow with a
     * RUNTIME_ERROR result.
     */
    public abstract class BaseCallback implements NetworkTasks.ResponseCallback {

        @Override
        public void onTimeout(Exception e) {
            timeoutHandler.runtimeTimeout();
        }

    }

    /**
     * Handles responses to the requests sent by {@link ChallengeFlow}.
     */
    public class RequestCallback extends BaseCallback {

        /**
         * Dismisses the spinner if it is showing, then hides the activity's progress bar when
         * there is an activity. Any exception is swallowed, so error reporting that has already
         * been done is not interrupted.
         */
        private void dismissAndFinish() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (challengeActivity == null) {
                    return;
                }

                challengeActivity.hideProgressBarDelayed();
            } catch (Exception e) {
                //roll on
            }
        }

        public final void startChallengeActivity() {
            // Passes the whole session state as an extra; the activity class comes from
            // ChallengeActivityHolder.
            Intent msgReceived = new Intent(activity, ChallengeActivityHolder.activityClass);
            msgReceived.putExtra("transactionContext", transactionContext);
            activity.startActivity(msgReceived);
        }

        /**
         * Checks once a second on the main thread until the app is in the foreground, then
         * dismisses the spinner and launches the challenge activity. Polling stops once
         * challengeActivity is set, and it ends with a timeout when the challenge expires, because
         * each retry re-checks expiry.
         */
        public final void checkActivityAndRetry() {
            if (transactionContext.getChallengeExpirationTime() < System.currentTimeMillis()) {
                timeoutHandler.timeOut();
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (challengeActivity != null) {
                        return;
                    }
                    if (SdkUtils.isAppInForeground(activity.getApplicationContext())) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        startChallengeActivity();
                    } else {
                        checkActivityAndRetry();
                    }
                }
            }, 1000);
        }

        @Override
        public void onSuccess(final String actualResponse, String messageType) {
            try {
                // Three outcomes are told apart. A decryption failure is reported as a protocol
                // error, an unrecognised message as a runtime error, and anything else as a
                // generic error. Each also posts an error message and dismisses the progress UI.
                currentMessage = ProtocolMessage.parseEncryptedResponse(
                        actualResponse,
                        messageType,
                        transactionContext);
            } catch (SdkWrappedException sdkWrappedException) {
                broadcastProtocolError(Error.DATA_DECRYPTION_FAILURE.getCode(),
                        ErrorComponent.THREE_DS_SDK,
                        Error.DATA_DECRYPTION_FAILURE.getDescription(),
                        sdkWrappedException.getMessage(),
                        currentMessage == null ? null : currentMessage.resolvedType);
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.DATA_DECRYPTION_FAILURE, sdkWrappedException.getMessage()));
                dismissAndFinish();
                return;

            } catch (SdkCheckedException sdkCheckedException) {
                reportRuntimeError(Error.MESSAGE_NOT_RECOGNISED.getCode(),
                        Error.MESSAGE_NOT_RECOGNISED.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.MESSAGE_NOT_RECOGNISED,
                        activity.getString(R.string.msg_invalid_formatted)));
                dismissAndFinish();
                return;
            } catch (Exception exception) {
                reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                        Error.GENERIC_SDK_ERROR.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.GENERIC_SDK_ERROR, exception.getMessage()));
                dismissAndFinish();
                return;
            }

            try {
                // The images are loaded before the message is handled only outside the challenge
                // activity and only when static image data exists; handleMessage then runs from
                // the completion listener.
                if (currentMessage instanceof ChallengeResponse
                        && !(activity instanceof ChallengeActivity)
                        && (ChallengeResponse.issuerImageData != null ||
                        ChallengeResponse.psImageData != null)) {
                    ((ChallengeResponse) currentMessage).loadImages(new ChallengeResponse.CompletionListener() {
                        @Override
                        public void onComplete() {
                            handleMessage(actualResponse);
                        }
                    });
                } else {
                    handleMessage(actualResponse);
                }
            } catch (Exception exception) {
                reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                        Error.GENERIC_SDK_ERROR.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.GENERIC_SDK_ERROR, exception.getMessage()));
                dismissAndFinish();
            }
        }

        public final void handleMessage(String actualResponse) {
        }

        /**
         * ERROR messages are never acceptable. For 2.2.0, a C_RES that is marked COMPLETED but
         * still has a not-completed transaction status is rejected. Every other case is accepted.
         */
        public final boolean isAcceptableMessage(ProtocolMessage response, MessageType currentMessageType) {
            if (currentMessageType != MessageType.ERROR) {
                if (transactionContext.getMessageVersion() == MessageVersion.V2_2_0
                        && currentMessageType == MessageType.C_RES) {
                    ChallengeResponse cRes = (ChallengeResponse) response;

                    return !(cRes.getCompletionIndicator() == ChallengeCompletionIndicator.COMPLETED
                            && TransactionStatus.isNotCompletedStatus(cRes.getTransactionStatus()));
                } else {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onError(Exception e) {
            // Without a challenge activity only the spinner dialog exists; with one, the progress
            // bar is hidden and this thread waits for its minimum display time before the error is
            // reported.
            if (challengeActivity == null) {
                progressDialog.dismiss();
            } else {
                challengeActivity.hideProgressBarDelayed();
                waitForProgressBar();
            }
            // IOException is reported as a connection failure, and any other exception as a
            // generic SDK error.
            if (e instanceof IOException) {
                reportRuntimeError(Error.SYSTEM_CONNECTION_FAILURE.getCode(),
                        Error.SYSTEM_CONNECTION_FAILURE.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.SYSTEM_CONNECTION_FAILURE, e.getMessage()));
            } else {
                reportRuntimeError(Error.GENERIC_SDK_ERROR.getCode(),
                        Error.GENERIC_SDK_ERROR.getDescription());
                NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                        Error.GENERIC_SDK_ERROR, e.getMessage()));
            }
        }
    }

    /**
     * Ends the flow on expiry or request timeout: it dismisses the spinner, broadcasts the result
     * and posts a TRANSACTION_TIMED_OUT error message.
     */
    public class TimeoutHandler {

        public final void dismissProgressDialog() {
            Dialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        public final void broadcastResult(TransactionResult result) {
            Intent b = new Intent("challengesFinished");
            b.putExtra("result", result.toString());
            // Only a RUNTIME_ERROR result carries a message and a connection-failure error code;
            // TIMEOUT is sent with the result alone.
            if (result == TransactionResult.RUNTIME_ERROR) {
                b.putExtra("msg", "Timeout occurred!");
                b.putExtra("error_code", Error.SYSTEM_CONNECTION_FAILURE.getCode());
            }
            LocalBroadcastManager.getInstance(activity).sendBroadcast(b);
            if (challengeActivity != null) {
                challengeActivity.finish();
            }
        }

        public final void reportTimeout(String message) {
            NetworkTasks.postJsonAsync(ErrorMessage2.fromError(transactionContext,
                    Error.TRANSACTION_TIMED_OUT, message));
        }

        /**
         * Used when the challenge expiry time has passed.
         */
        public void timeOut() {
            dismissProgressDialog();
            broadcastResult(TransactionResult.TIMEOUT);
            reportTimeout(Error.TRANSACTION_TIMED_OUT.getDescription());
        }

        /**
         * Used by BaseCallback when a network request times out.
         */
        public void runtimeTimeout() {
            dismissProgressDialog();
            broadcastResult(TransactionResult.RUNTIME_ERROR);
            reportTimeout("Timeout occurred!");
        }
    }
}
