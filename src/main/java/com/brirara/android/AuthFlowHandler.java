/*
 * Drives one card-authentication flow for an activity. requestSupportedVersions posts the card id
 * and SDK protocol versions, and handleVersionResponse parses the reply and checks every directory
 * server against the service. A single server, or the one the user picks from a dialog, goes to
 * createTransaction, which opens a transaction and calls performAuthentication.
 * performAuthentication posts the request from buildAuthRequest and branches on the returned
 * status, either reporting a result or handing off to launchChallenge. setAuthData must be called
 * first, since every step reads mAuthData, and terminal paths report to the AuthCallback and
 * finish the activity.
 */
package com.brirara.android;

import android.view.View;
import android.widget.ProgressBar;

import com.didi.payment.mpgs.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.garmeza.threeds.core.AuthCallback;
import org.garmeza.threeds.core.AuthenticationRequestParameters;
import org.garmeza.threeds.core.ChallengeParameters;
import org.garmeza.threeds.core.ChallengeStatusReceiver;
import org.garmeza.threeds.core.CompletionEvent;
import org.garmeza.threeds.core.ErrorMessage;
import org.garmeza.threeds.core.ProtocolErrorEvent;
import org.garmeza.threeds.core.RuntimeErrorEvent;
import org.garmeza.threeds.core.TransStatus;
import org.garmeza.threeds.core.exceptions.InvalidInputException;
import org.garmeza.threeds.core.exceptions.SDKNotInitializedException;
import org.garmeza.threeds.core.exceptions.SDKRuntimeException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of the authentication flow.
 */
class AuthFlowHandler {

    public static final String TAG = "g";

    private AuthActivity mActivity;
    private UsdkThreeDS2ServiceImpl service;
    private ProgressBar mProgressBar;
    /**
     * Null until performAuthentication obtains it from the transaction, hence the null check in
     * dismissProgressDialog.
     */
    private UsdkProgressDialog progressDialog;
    /**
     * Parsed reply from the supported-versions request; its extraAuthParams are forwarded into the
     * authentication request when present.
     */
    private SupportedVersionResponse supportedVersionResponse;
    private ChallengeConfig mAuthData;
    private TransactionImpl mTransaction;
    /**
     * Server transaction id passed to callbacks: first taken from the first directory server, then
     * replaced by the chosen server's id, and finally by the id in the authentication response.
     */
    private String threeDsServerTransId;
    /**
     * Unparsed supported-versions body, stored before parsing so getRawResponse returns it even
     * when parsing fails.
     */
    private String rawResponse;
    /**
     * Becomes true only when the directory server dialog is shown, which makes buildAuthRequest
     * include dsIdentifier.
     */
    private boolean selectionShown = false;

    /**
     * Creates a new handler for the current flow.
     * @param activity the activity will be used to display the challenge view.
     */
    public AuthFlowHandler(AuthActivity activity, UsdkThreeDS2ServiceImpl service) {
        mActivity = activity;
        this.service = service;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /**
     * Copies the ACS identifiers and signed content from the authentication response and adds the
     * requestor app URL from mAuthData, giving startChallenge what it needs for the challenge.
     */
    private ChallengeParameters buildChallengeParameters(AuthenticationResponse authenticationResponse) {
        ChallengeParameters challengeParameters = new ChallengeParameters();

        challengeParameters.setAcsTransactionId(authenticationResponse.getAcsTransID());
        challengeParameters.setThreeDSServerTransactionId(authenticationResponse.getThreeDSServerTransID());
        challengeParameters.setAcsRefNumber(authenticationResponse.getAcsReferenceNumber());
        challengeParameters.setAcsSignedContent(authenticationResponse.getAcsSignedContent());

        challengeParameters.setThreeDSRequestorAppUrl(mAuthData.getThreeDsRequestorAppUrl());
        return challengeParameters;
    }

    /**
     * Maps a status string to the enum by exact, case-sensitive name; a null, lowercase or unknown
     * value returns null, which both callers then route to the non-success result path.
     */
    private TransStatus findTransStatus(String stringTransStatus) {

        TransStatus transStatus = null;

        if (TransStatus.Y.name().equals(stringTransStatus)) {
            transStatus = TransStatus.Y;
        } else if (TransStatus.D.name().equals(stringTransStatus)) {
            transStatus = TransStatus.D;
        } else if (TransStatus.C.name().equals(stringTransStatus)) {
            transStatus = TransStatus.C;
        } else if (TransStatus.A.name().equals(stringTransStatus)) {
            transStatus = TransStatus.A;
        } else if (TransStatus.I.name().equals(stringTransStatus)) {
            transStatus = TransStatus.I;
        } else if (TransStatus.R.name().equals(stringTransStatus)) {
            transStatus = TransStatus.R;
        } else if (TransStatus.N.name().equals(stringTransStatus)) {
            transStatus = TransStatus.N;
        } else if (TransStatus.U.name().equals(stringTransStatus)) {
            transStatus = TransStatus.U;
        }

        return transStatus;
    }

    /**
     * Must run after createTransaction has set mTransaction, because device data, SDK ids and the
     * ephemeral key come from its authentication parameters. Throws JSONException when the
     * ephemeral key, purchaseInfo or extraAuthParams strings are not JSON object text.
     */
    private JSONObject buildAuthRequest(DirectoryServerItem directoryServerItem) throws JSONException {
        AuthenticationRequestParameters authParams = mTransaction.getAuthenticationRequestParameters();
        JSONObject authRequest = new JSONObject();
        JSONObject authParamsJson = new JSONObject();

        // With a single server the dsIdentifier is left out; it is sent only after the user chose
        // among several.
        if(selectionShown) authParamsJson.put("dsIdentifier", directoryServerItem.getDsIdentifier());
        authParamsJson.put("supportedVersionsThreeDSServerTransID", directoryServerItem.getThreeDSServerTransID());
        authParamsJson.put("messageVersion", authParams.getMessageVersion());
        authParamsJson.put("messageCategory", mAuthData.isPaymentAuthentication() ? MessageCategory.PAYMENT.getValue() : MessageCategory.NON_PAYMENT.getValue());
        authParamsJson.put("deviceChannel", "01");

        // Fixed render options sent on every request, parsed from a literal so they nest as an
        // object rather than a quoted string.
        String deviceRenderOptions = "{\n" +
                "\"sdkInterface\":\"03\",\n" +
                "\"sdkUiType\":[\"01\",\"02\",\"03\",\"04\",\"05\"]\n" +
                "}";

        authParamsJson.put("deviceRenderOptions", new JSONObject(deviceRenderOptions));
        authParamsJson.put("deviceData", authParams.getDeviceData());
        authParamsJson.put("sdkTransactionID", authParams.getSdkTransactionId());
        authParamsJson.put("sdkAppID", authParams.getSdkAppId());
        authParamsJson.put("sdkReferenceNumber", authParams.getSdkReferenceNumber());
        authParamsJson.put("sdkEphemeralPublicKey", new JSONObject(authParams.getSdkEphemeralPublicKey()));
        // Sent as the string "10", the same value launchChallenge passes to startChallenge.
        authParamsJson.put("sdkMaxTimeout", String.valueOf(10));

        if(supportedVersionResponse.getExtraAuthParams() != null) authParamsJson.put("extraAuthParams", new JSONObject(supportedVersionResponse.getExtraAuthParams()));

        authRequest.put("purchaseInfo", new JSONObject(mAuthData.getPurchaseInfo()));
        authRequest.put("authenticationRequestParameters", authParamsJson);

        return authRequest;

    }

    /**
     * The chosen server's id is stored first so errors raised below still report it. The order
     * matters: the transaction is created, its SCA session started for the card, its server id set
     * and usage recorded before performAuthentication reads its parameters. A transaction that is
     * not a TransactionImpl fails the cast, and both callers catch that and pass it to
     * handleError.
     */
    private void createTransaction(DirectoryServerItem directoryServerItem, final AuthCallback authCallback) throws JSONException {
        threeDsServerTransId = directoryServerItem.getThreeDSServerTransID();
        final String dsId = directoryServerItem.getDsIdentifier();
        mTransaction = (TransactionImpl) service.createTransaction(dsId, directoryServerItem.getMessageVersion(), true);
        mTransaction.startScaSession(mAuthData.getCardId());
        mTransaction.setThreeDSServerTransId(threeDsServerTransId);
        UsdkUsageCounter usdkUsageCounter = new UsdkUsageCounter();
        usdkUsageCounter.recordAuthenticate(mActivity, dsId, mTransaction.getTransactionId());
        performAuthentication(directoryServerItem, authCallback);
    }

    public void setAuthData(ChallengeConfig authData) {
        mAuthData = authData;
    }

    /**
     * Close the current transaction instance if there is one.
     */
    public void closeTransaction() {
        if (mTransaction != null) {
            mTransaction.close();
        }
    }

    /**
     * Dismiss the progress dialog if it is showing.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hide the progress bar.
     */
    public void hideProgressBar() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cleans up before reporting: the progress dialog is dismissed, the transaction closed and the
     * activity finished. Exceptions of the three listed SDK types reach the callback unchanged;
     * anything else, such as a JSONException or NullPointerException, is wrapped in an
     * SDKRuntimeException with the generic code and the original as its cause.
     */
    public void handleError(Exception ex, AuthCallback authCallback) {
        dismissProgressDialog();
        closeTransaction();

        if(mActivity != null) mActivity.finish();

        if(ex instanceof SDKRuntimeException || ex instanceof InvalidInputException || ex instanceof SDKNotInitializedException){
            authCallback.error(getServerTransId(), ex);
        }else{
            authCallback.error(getServerTransId(), new SDKRuntimeException(mActivity.getString(R.string.msg_unexpected_sdk_error), Error.GENERIC_SDK_ERROR.getCode(), ex));
        }
    }

    /**
     * An empty body makes Gson return null, and a reply without a server list yields a null list;
     * either throws NullPointerException inside the try and ends in handleError.
     */
    public void handleVersionResponse(String supportedVersionByDsResponse, final AuthCallback authCallback) {
        rawResponse = supportedVersionByDsResponse;

        try{
            Type type = new TypeToken<SupportedVersionResponse>(){}.getType();
            supportedVersionResponse = new Gson().fromJson(supportedVersionByDsResponse, type);

            List<DirectoryServerItem> directoryServerItems = supportedVersionResponse.getDirectoryServers();

            // An empty list ends the flow with a null transaction id, since no server was chosen.
            if(directoryServerItems.isEmpty()){
                SDKRuntimeException sdkRuntimeException = new SDKRuntimeException("There is no Directory Server for the card", Error.GENERIC_SDK_ERROR.getCode(), null);
                authCallback.error(null, sdkRuntimeException);
                mActivity.finish();
                return;
            }

            // Provisional id so getServerTransId has a value before a server is chosen;
            // createTransaction replaces it.
            threeDsServerTransId = directoryServerItems.get(0).getThreeDSServerTransID();

            // Every returned directory server must be known to the service
            for (DirectoryServerItem item : directoryServerItems) {
                // One unknown identifier aborts the whole flow, even when other servers in the
                // list are known.
                if (service.directoryServers.get(item.getDsIdentifier()) == null) {
                    SDKRuntimeException sdkRuntimeException = new SDKRuntimeException("There is no Directory Server with identifier " + item.getDsIdentifier(), Error.GENERIC_SDK_ERROR.getCode(), null);
                    authCallback.error(null, sdkRuntimeException);
                    mActivity.finish();
                    return;
                }
            }

            // A list that passed both checks has at least one item, so these two branches cover
            // every remaining case.
            if (directoryServerItems.size() == 1){
                createTransaction(directoryServerItems.get(0), authCallback);
            }else if (directoryServerItems.size() > 1){
                // Let the user pick one of several directory servers
                hideProgressBar();
                selectionShown = true;
                // The listener resumes the flow: a selection continues through createTransaction
                // with any exception sent to handleError, while cancelling reports a cancellation
                // with a null id and finishes the activity.
                mActivity.showDirectoryServerDialog(mActivity, directoryServerItems, new FlowListener() {
                    @Override
                    public void onServerSelected(DirectoryServerItem directoryServerItem) {
                        try {
                            createTransaction(directoryServerItem, authCallback);
                        } catch (Exception ex) {
                            handleError(ex, authCallback);
                        }
                    }

                    @Override
                    public void onCancel() {
                        authCallback.onAuthenticationCancelled(null);
                        mActivity.finish();
                    }
                });
            }
        }catch (Exception e){
            handleError(e, authCallback);
        }
    }

    /**
     *  Gets the supported versions for the card from the server.
     * @param authCallback the auth callback.
     * @throws JSONException if any error happens while creating the JSON object
     */

    public void requestSupportedVersions(final AuthCallback authCallback) throws JSONException {
        // Requires setAuthData and a layout containing the progress view; the bar stays visible
        // until performAuthentication or the selection branch hides it. Failures here are reported
        // with a null transaction id, because none exists yet.
        mProgressBar = mActivity.findViewById(R.id.progress);
        mProgressBar.setVisibility(View.VISIBLE);
        JSONObject message = new JSONObject();
        message.put("cardID", mAuthData.getCardId());
        // Lists every protocol version from MessageVersion so the server can answer with the ones
        // it supports.
        message.put("sdkProtocolVersions", new JSONArray(MessageVersion.listValues()));

        NetworkTasks.sendGenericRequest(mAuthData.getSupportedVersionsUrl(), mAuthData.getAuthorizationHeaders(), message, true, new NetworkTasks.ResponseCallback() {
            @Override
            public void onSuccess(String supportedVersionByDsResponse, String processId) {
                handleVersionResponse(supportedVersionByDsResponse, authCallback);
            }

            @Override
            public void onTimeout(Exception exception) {
                authCallback.error(null, exception);
                mActivity.finish();
            }

            @Override
            public void onError(Exception exception) {
                authCallback.error(null, exception);
                mActivity.finish();
            }
        });
    }

    /**
     * Each receiver callback reports to the AuthCallback and finishes the activity. Timeouts use
     * the TRANSACTION_TIMED_OUT code, while protocol and runtime errors are flattened into one
     * readable message under the generic code.
     */
    private void launchChallenge(ChallengeParameters params, final AuthCallback authCallback) {
        mTransaction.startChallenge(mActivity, params, new ChallengeStatusReceiver() {
                    @Override
                    public void onTimedOut() {
                        authCallback.error(getServerTransId(), new SDKRuntimeException("Transaction was timed out.", Error.TRANSACTION_TIMED_OUT.getCode(), null));
                        mActivity.finish();
                    }

                    @Override
                    public void onProtocolError(ProtocolErrorEvent protocolErrorEvent) {
                        ErrorMessage mErrorMessage = protocolErrorEvent.getErrorMessage();

                        String errorMessage = String
                                .format("Error: Protocol error\nCode: %s \nDescription: %s \nDetails: %s \nComponent: %s \nMessageType: %s \nMessageVersion: %s",
                                        mErrorMessage.getErrorCode(),
                                        mErrorMessage.getErrorDescription(),
                                        mErrorMessage.getErrorDetails(),
                                        mErrorMessage.getErrorComponent(),
                                        mErrorMessage.getErrorMessageType(),
                                        mErrorMessage.getMessageVersion());
                        authCallback.error(getServerTransId(), new SDKRuntimeException(errorMessage, Error.GENERIC_SDK_ERROR.getCode(), null));
                        mActivity.finish();
                    }

                    @Override
                    public void onCompleted(CompletionEvent completionEvent) {
                        // An unrecognised status becomes null and is reported through
                        // onAuthenticationResult, like any status other than Y.
                        TransStatus transStatus = findTransStatus(completionEvent.getTransactionStatus());

                        if(transStatus == TransStatus.Y){
                            authCallback.onAuthenticationSucceeded(getServerTransId(), transStatus);
                        }else{
                            authCallback.onAuthenticationResult(getServerTransId(), transStatus);
                        }
                        mActivity.finish();
                    }

                    @Override
                    public void onRuntimeError(RuntimeErrorEvent runtimeErrorEvent) {
                        String errorMessage = String.format("Error: Runtime error\nCode: %s \nDetails: %s",
                                runtimeErrorEvent.getErrorCode(),
                                runtimeErrorEvent.getErrorMessage());
                        authCallback.error(getServerTransId(), new SDKRuntimeException(errorMessage, Error.GENERIC_SDK_ERROR.getCode(), null));
                        mActivity.finish();
                    }

                    @Override
                    public void onCancelled() {
                        authCallback.onAuthenticationCancelled(getServerTransId());
                        mActivity.finish();
                    }
                }, 10,
                mAuthData.getPrimaryColor(),
                mAuthData.getActionBarTitleTextColor(),
                mAuthData.getStatusBarColor());
    }

    public String getServerTransId() {
        return threeDsServerTransId;
    }


    /**
     * Swaps the activity's progress bar for the transaction's own progress dialog, then posts the
     * authentication request. The response status picks the outcome: a frictionless result closes
     * the transaction and finishes the activity, while C keeps both open for the challenge.
     */
    private void performAuthentication(DirectoryServerItem directoryServerItem, final AuthCallback authCallback) throws JSONException {
        hideProgressBar();
        progressDialog = (UsdkProgressDialog) mTransaction.getProgressDialog(mActivity);
        progressDialog.showIfVisible();

        JSONObject authRequest = buildAuthRequest(directoryServerItem);

        NetworkTasks.sendGenericRequest(mAuthData.getAuthUrl(), mAuthData.getAuthorizationHeaders(), authRequest, true, new NetworkTasks.ResponseCallback() {
            @Override
            public void onSuccess(String response, String processId) {
                try {
                    Gson gson = SdkUtils.getGson();
                    AuthenticationResponse authResponse = gson.fromJson(response, AuthenticationResponse.class);
                    // The response's server id replaces the directory server's, so every later
                    // callback reports it.
                    threeDsServerTransId = authResponse.getThreeDSServerTransID();
                    TransStatus transStatus = findTransStatus(authResponse.getTransStatus());

                    if (TransStatus.I == transStatus || TransStatus.Y == transStatus || TransStatus.A == transStatus) {
                        progressDialog.dismiss();
                        authCallback.onAuthenticationSucceeded(getServerTransId(), TransStatus.Y);

                        closeTransaction();
                    } else if (TransStatus.C == transStatus) {
                        // Challenge required: the dialog is dismissed before the challenge screen
                        // starts, and the transaction stays open because startChallenge runs on
                        // it.
                        progressDialog.dismiss();
                        ChallengeParameters challengeParams = buildChallengeParameters(authResponse);
                        launchChallenge(challengeParams, authCallback);
                    } else if (TransStatus.D == transStatus) {
                        // D is reported through onAuthenticationStatus rather than as a final
                        // result.
                        progressDialog.dismiss();
                        authCallback.onAuthenticationStatus(getServerTransId(), TransStatus.D);
                        closeTransaction();
                    } else {
                        // Covers N, R, U and the null produced by an unknown status string.
                        progressDialog.dismiss();
                        authCallback.onAuthenticationResult(getServerTransId(), transStatus);
                        closeTransaction();
                    }

                    // After a challenge launch the activity stays open; the challenge receiver
                    // finishes it instead.
                    if(TransStatus.C != transStatus) mActivity.finish();

                } catch (Exception ex) {
                    handleError(ex, authCallback);
                }
            }

            @Override
            public void onTimeout(Exception exception) {
                // Transport failures close mTransaction directly; it is set by this point because
                // createTransaction assigns it before calling performAuthentication.
                progressDialog.dismiss();
                mTransaction.close();
                authCallback.error(getServerTransId(), exception);
                mActivity.finish();
            }

            @Override
            public void onError(Exception exception) {
                progressDialog.dismiss();
                mTransaction.close();
                authCallback.error(getServerTransId(), exception);
                mActivity.finish();
            }
        });
    }

    /**
     * Callbacks from the directory server selection dialog that handleVersionResponse shows when
     * several servers are returned.
     */
    public interface FlowListener {
        void onServerSelected(DirectoryServerItem directoryServerItem);
        void onCancel();
    }

}
