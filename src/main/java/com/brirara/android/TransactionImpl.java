/*
 * Implements one 3-D Secure transaction: it creates an SDK transaction id and an ephemeral key
 * pair, produces encrypted device data for the authentication request, and runs the challenge
 * flow. The constructor fills the shared SDK state and builds the device data payload.
 * getAuthenticationRequestParameters may add SCA device info from a session opened by
 * startScaSession, then serializes and encrypts the payload for the directory server and returns
 * it with the SDK public key. doChallenge verifies the ACS signed content against that same public
 * key, registers a local broadcast receiver and starts a ChallengeSession; the receiver maps the
 * final result onto ChallengeStatusReceiver callbacks and then calls close. For V2_2_0,
 * getAuthenticationRequestParameters, startChallenge and getProgressDialog detect a closed
 * transaction by its null transactionId and throw.
 */
package com.brirara.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.garmeza.threeds.core.AuthenticationRequestParameters;
import org.garmeza.threeds.core.ChallengeParameters;
import org.garmeza.threeds.core.ChallengeStatusReceiver;
import org.garmeza.threeds.core.CompletionEvent;
import org.garmeza.threeds.core.DirectoryServer;
import org.garmeza.threeds.core.ErrorMessage;
import org.garmeza.threeds.core.ProtocolErrorEvent;
import org.garmeza.threeds.core.RuntimeErrorEvent;
import org.garmeza.threeds.core.Transaction;
import org.garmeza.threeds.core.exceptions.InvalidInputException;
import org.garmeza.threeds.core.exceptions.SDKRuntimeException;

public final class TransactionImpl implements Transaction {

    public static final String TAG = "TransactionImpl";

    /**
     * Taken from the service and cleared by close; startScaSession and the usage counters use it.
     */
    public Context context;
    public DirectoryServer dirServer;
    /**
     * Generated once per transaction: the public key goes out in the authentication parameters,
     * the private key encrypts the device data, and startChallenge checks that the ACS content
     * carries the same public key.
     */
    public SdkEphemeralKeyPair deviceKeys;
    /**
     * A random UUID; close sets it to null, which is how the V2_2_0 closed checks recognise a
     * closed transaction.
     */
    public String transactionId;
    public String cardId;
    /**
     * Set only in startChallenge from the verified ACS signed content; it supplies the ACS public
     * key and URL for the challenge.
     */
    public AcsSignedContent ephemeralKeys;
    public MessageVersion messageVersion;
    public DeviceDataPayload deviceInfoRecord;
    public UsdkThreeDS2ServiceImpl threeDS2Service;
    /**
     * Null until startScaSession is called; while null, no SCA device info is added to the
     * payload.
     */
    public ScaSessionManager cardSession;
    public String threeDSServerTransId;
    /**
     * Suppresses the create, get-parameters and challenge recordings; the device cookie recording
     * in getAuthenticationRequestParameters does not check it.
     */
    public boolean skip3DSStats;

    public TransactionImpl(DirectoryServer dirServer,
                    UsdkThreeDS2ServiceImpl threeDS2Service,
                    String messageVersion, boolean skip3DSStats) {

        this.context = threeDS2Service.getContext();
        this.skip3DSStats = skip3DSStats;
        this.transactionId = UUID.randomUUID().toString();

        this.dirServer = dirServer;
        this.threeDS2Service = threeDS2Service;
        deviceKeys = createDeviceKeys();
        this.messageVersion = EnumUtils.fromValue(MessageVersion.class, messageVersion);

        // Precondition: the SDK state must already hold attribute C018. It receives the
        // transaction id before the payload is built from that same state.
        threeDS2Service.getSdkState().getAttributes().get("C018").value = new Attribute.Value(transactionId);

        deviceInfoRecord = new DeviceDataPayload.Builder(threeDS2Service.getSdkState()).build();

        if (!skip3DSStats)
        {
            UsdkUsageCounter counter = new UsdkUsageCounter();
            counter.recordCreateTransaction(context, dirServer.getId(), messageVersion, transactionId);
        }

    }

    /**
     * Any Exception becomes an SDKRuntimeException with the DEVICE_INFORMATION_ENCRYPTION_FAILURE
     * code, and other throwables are wrapped in a RuntimeException. Because the constructor calls
     * this, a failure aborts construction.
     */
    public final SdkEphemeralKeyPair createDeviceKeys() {
        try {
            return new ThreeDsCryptoHelper().createEphemeralJwkPair();
        } catch (Exception e) {
            throw new SDKRuntimeException(Error.DEVICE_INFORMATION_ENCRYPTION_FAILURE.getDescription(), Error.DEVICE_INFORMATION_ENCRYPTION_FAILURE.getCode(), e);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    public AuthenticationRequestParameters getAuthenticationRequestParameters() {
        
        AuthenticationRequestParameters requestParameters = null;
        String deviceData = null;

        // Only V2_2_0 is checked, since close keeps messageVersion only for that version.
        if (messageVersion == MessageVersion.V2_2_0 && transactionId == null) {
            throw new SDKRuntimeException("Transaction has been closed", Error.GENERIC_SDK_ERROR.getCode(), null);
        }

        if (cardSession != null) {
            ScaData scaData = cardSession.loadScaData();
            if (scaData != null) {
                ScaDeviceInfo info = null;

                // The three auth methods share one ScaDeviceInfo created on first need; for
                // example, DEVICE_COOKIE plus USDK_PROMPT_LOCAL_BIO_AUTH gives one info holding
                // both the cookie and the bio-auth result. If none match, the payload's device
                // info is left unchanged.
                List<String> authMethods = scaData.getAuthMethods();
                if (authMethods.contains("DEVICE_COOKIE")) {
                    info = new ScaDeviceInfo();
                    info.setDeviceCookie(scaData.getDeviceCookie());

                    UsdkUsageCounter counter = new UsdkUsageCounter();
                    counter.recordDeviceCookieSent(context, transactionId, scaData.getIssuerId(), scaData.getAcsReferenceNumber());
                }
                if (authMethods.contains("USDK_PROMPT_TEXT")) {
                    if (info == null) {
                        info = new ScaDeviceInfo();
                    }
                    info.recordInput(cardSession.getLastPayload(),cardSession.getLastToken());
                }
                if (authMethods.contains("USDK_PROMPT_LOCAL_BIO_AUTH")) {
                    if (info == null) {
                        info = new ScaDeviceInfo();
                    }
                    info.setLocalBioAuth(cardSession.getBioAuth());
                }
                if (info != null) {
                    deviceInfoRecord.setDeviceInfo(info);
                }
            }
        }

        // Formatting DeviceDataPayload Object To Encrypt Json String

        try {
            // A serialization failure is reported with a localized message and the generic error
            // code, and no cause is attached.
            deviceData = deviceInfoRecord.toString();
        } catch (Exception e) {
            throw new SDKRuntimeException(threeDS2Service.getContext().getString(R.string.formatting_device_data_error_msg), Error.GENERIC_SDK_ERROR.getCode(), null);
        }

        if (!skip3DSStats)
        {
            UsdkUsageCounter counter = new UsdkUsageCounter();
            counter.recordGetAuthenticationRequestParameters(context, transactionId);
        }

        // Encrypting Device Data

        try {
            // Encrypts for the directory server named by its id and key id, using that server's
            // public key and this transaction's private key.
            String encryptedDeviceData = new ThreeDsCryptoHelper()
                    .encryptDeviceInfo(deviceData, dirServer.getId(), dirServer.getPublicKeyId(),
                            dirServer.getDsPublicKey().getBytes(), deviceKeys.getPrivateKey());

            requestParameters =
                    new AuthenticationRequestParameters(
                            transactionId,
                            encryptedDeviceData,
                            new String(deviceKeys.getPublicKey()),
                            threeDS2Service.getDeviceId(),
                            "3DS_LOA_SDK_MSIG_020200_00790",
                            messageVersion.getValue()
                    );

        } catch (Exception e) {
            // Any Exception here is reported as DEVICE_INFORMATION_ENCRYPTION_FAILURE; other
            // throwables are wrapped in a RuntimeException.
            throw new SDKRuntimeException(threeDS2Service.getContext().getString(R.string.encrypting_device_data_error_msg), Error.DEVICE_INFORMATION_ENCRYPTION_FAILURE.getCode(), null);
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }

        return requestParameters;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public void close() {

        // close is also called by the challenge broadcast receiver once a result has been
        // delivered.
        context = null;
        transactionId = null;
        cardId = null;
        dirServer = null;
        threeDS2Service = null;
        deviceKeys = null;
        ephemeralKeys = null;
        // messageVersion survives close for V2_2_0, so the closed checks, which test
        // messageVersion together with a null transactionId, still fire.
        if (messageVersion != MessageVersion.V2_2_0) {
            messageVersion = null;
        }
        deviceInfoRecord = null;
        cardSession = null;
    }

    /**
     * Call this before getAuthenticationRequestParameters so SCA device info is included, and
     * before close, since it reads context.
     */
    public void startScaSession(String cardID) {
        cardId = cardID;
        cardSession = new ScaSessionManager(context, cardId);
    }

    @Override
    public void doChallenge(final Activity currentActivity, final ChallengeParameters challengeParameters, final ChallengeStatusReceiver challengeStatusReceiver,
                            final int timeout) {
        // Colors are read from the activity's theme; callers who want other colors call
        // startChallenge directly.
        startChallenge(currentActivity, challengeParameters, challengeStatusReceiver, timeout,
                SdkUtils.getDefaultColor(currentActivity),
                SdkUtils.getThemeTextColor(currentActivity),
                SdkUtils.getStatusBarColor(currentActivity)
        );

    }

    /**
     * Throws InvalidInputException at the first missing argument or empty required challenge
     * field.
     */
    public final void validateChallengeParameters(final Activity currentActivity, final ChallengeParameters challengeParameters, final ChallengeStatusReceiver challengeStatusReceiver, final int timeOut) {

        if (currentActivity == null)
            throw new InvalidInputException("'currentActivity' parameter can not be null", null);

        if (challengeParameters == null)
            throw new InvalidInputException("'challengeParameters' parameter can not be null", null);

        if (challengeStatusReceiver == null)
            throw new InvalidInputException("'challengeStatusReceiver' parameter can not be null", null);


        // appURL may be absent
        if (MessageVersion.V2_1_0 != messageVersion
                && !TextUtils.isEmpty(challengeParameters.getThreeDSRequestorAppUrl())) {

            try {
                Uri.parse(challengeParameters.getThreeDSRequestorAppUrl());
            } catch (Exception e) {
                throw new InvalidInputException("'threeDSRequestorAppURL' challenge parameter is in invalid format", e);
            }
        }

        if (TextUtils.isEmpty(challengeParameters.getThreeDSServerTransactionId()))
            throw new InvalidInputException("'threeDSServerTransactionID' challenge parameter can not be null", null);

        if (TextUtils.isEmpty(challengeParameters.getAcsRefNumber()))
            throw new InvalidInputException("'acsRefNumber' challenge parameter can not be null", null);

        if (TextUtils.isEmpty(challengeParameters.getAcsSignedContent()))
            throw new InvalidInputException("'acsSignedContent' challenge parameter can not be null", null);

        if (TextUtils.isEmpty(challengeParameters.getAcsTransactionId()))
            throw new InvalidInputException("'acsTransactionID' challenge parameter can not be null", null);

        // timeOut is in minutes: 4 is rejected and 5 is accepted.
        if( timeOut < 5)
            throw new InvalidInputException("Timeout interval of less than 5 minutes", null);

    }


    public void startChallenge(final Activity currentActivity, final ChallengeParameters challengeParameters, final ChallengeStatusReceiver challengeStatusReceiver,
                               final int timeOut, Integer primaryColor, Integer actionBarTitleTextColor, Integer statusBarColor) {
        //transaction closed
        if (messageVersion == MessageVersion.V2_2_0 && transactionId == null) {
            throw new SDKRuntimeException("Transaction has been closed", Error.GENERIC_SDK_ERROR.getCode(), null);
        }

        validateChallengeParameters(currentActivity, challengeParameters, challengeStatusReceiver, timeOut);

        // Example: a timeOut of 5 gives the current time plus 300000 ms. It is taken before the
        // signature check, so that work counts against the limit.
        long challengeExpirationTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(timeOut);
        try {
            threeDS2Service.getConfigParameters().getParameter("com.brirara.demo.demo_group", "acs_signed_content_verifying_key");
            // The signed content is verified with the directory server's CA certificate before it
            // is parsed. Any exception in this block goes to onRuntimeError and returns before a
            // receiver is registered or a session is started.
            ephemeralKeys = AcsSignedContent.parse(currentActivity, new ThreeDsCryptoHelper().verifySignature(challengeParameters.getAcsSignedContent(), dirServer.getCaCertificatePem().getBytes()));
            // Compared as JSON members rather than as text, so member order and spacing don't
            // matter; a mismatch is reported as an invalid sdkEphemPubKey parameter.
            boolean equals = jwkEquals(ephemeralKeys.getSdkEphemPublicKey(), new String(deviceKeys.getPublicKey()));
            if (!equals) {
                new StringBuilder().append("Incorrect SdkEphemPubKey received: ").append(ephemeralKeys.getSdkEphemPublicKey());
                new StringBuilder().append("Incorrect Public Key received: ").append(new String(deviceKeys.getPublicKey()));
                challengeStatusReceiver.onRuntimeError(new RuntimeErrorEvent(Error.GENERIC_SDK_ERROR.getCode(),
                        currentActivity.getString(R.string.invlid_payload_parameter, "sdkEphemPubKey")));
                return;
            }
        } catch (Exception e) {
            challengeStatusReceiver.onRuntimeError(new RuntimeErrorEvent(Error.GENERIC_SDK_ERROR.getCode(), e.getMessage()));
            return;
        }

        if (!skip3DSStats)
        {
            UsdkUsageCounter counter = new UsdkUsageCounter();
            counter.recordDoChallenge(context, transactionId,
                    challengeParameters.getAcsRefNumber(),
                    challengeParameters.getAcsTransactionId(),
                    challengeParameters.getThreeDSServerTransactionId(),
                    this.ephemeralKeys.getAcsUrl());
        }


        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The same receiver handles checkState and challengesFinished; checkState returns
                // early, without unregistering or closing.
                if ("checkState".equals(intent.getAction())) {
                    return;
                }

                // The result extra must hold an enum constant name such as AUTHENTICATED; valueOf
                // throws on the lowercase values or on a missing extra.
                final TransactionResult transactionResult = TransactionResult.valueOf(
                        intent.getStringExtra("result"));

                if (transactionResult == TransactionResult.AUTHENTICATED) {
                    challengeStatusReceiver.onCompleted(
                            new CompletionEvent(transactionIdOf(TransactionImpl.this),
                                    TransactionStatus.AUTHENTICATED.getValue()));
                } else if (transactionResult == TransactionResult.NOT_AUTHENTICATED) {
                    challengeStatusReceiver.onCompleted(
                            new CompletionEvent(transactionIdOf(TransactionImpl.this),
                                    TransactionStatus.NOT_AUTHENTICATED.getValue()));
                } else if (transactionResult == TransactionResult.CANCELLED) {
                    challengeStatusReceiver.onCancelled();
                } else if (transactionResult == TransactionResult.PROTOCOL_ERROR) {
                    ErrorMessage errorMessage;
                    String errorCode = intent.getStringExtra("error_code");
                    String errorComponent = intent.getStringExtra("error_component");
                    String errorDescription = intent.getStringExtra("msg");
                    String errorDetails = intent.getStringExtra("detail");
                    String errorMessageType = intent.getStringExtra("error_message_type");
                    // V2_1_0 uses the shorter ErrorMessage form with the SDK transaction id; later
                    // versions add the component, the message type and the version.
                    if (MessageVersion.V2_1_0.equals(messageVersionOf(TransactionImpl.this))) {
                        errorMessage = new ErrorMessage(transactionIdOf(TransactionImpl.this),
                                errorCode, errorDescription, errorDetails);
                    } else {
                        String messageVersion = messageVersionOf(TransactionImpl.this).getValue();
                        errorMessage = new ErrorMessage(
                                errorCode, errorComponent, errorDescription, errorDetails,
                                errorMessageType, messageVersion);
                    }
                    ProtocolErrorEvent errorEvent = new ProtocolErrorEvent(transactionIdOf(TransactionImpl.this), errorMessage);
                    challengeStatusReceiver.onProtocolError(errorEvent);
                } else if (transactionResult == TransactionResult.RUNTIME_ERROR) {
                    String errorCode = intent.getStringExtra("error_code");
                    String errorDescription = intent.getStringExtra("msg");

                    RuntimeErrorEvent errorEvent = new RuntimeErrorEvent(errorCode, errorDescription);
                    challengeStatusReceiver.onRuntimeError(errorEvent);
                } else if (transactionResult == TransactionResult.TIMEOUT) {
                    challengeStatusReceiver.onTimedOut();
                }

                // After any result, pending callbacks are cleared, the receiver is unregistered
                // from both actions and the transaction is closed, so no later broadcast reaches
                // it.
                ChallengeFlow.clearPendingCallbacks();
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);

                close();

            }
        };


        // Registered before session.startChallenge runs, so the receiver is already in place for
        // any result broadcast.
        LocalBroadcastManager.getInstance(currentActivity)
                .registerReceiver(broadcastReceiver, new IntentFilter("challengesFinished"));
        LocalBroadcastManager.getInstance(currentActivity)
                .registerReceiver(broadcastReceiver, new IntentFilter("checkState"));

        ChallengeSessionState challengeState = new ChallengeSessionState();

        challengeState.setChallengeParameters(challengeParameters);
        challengeState.setSdkTransactionId(transactionId);
        challengeState.setUiCustomization(threeDS2Service.getUiCustomization());
        challengeState.setChallengeExpirationTime(challengeExpirationTime);
        challengeState.setSdkEphemeralKeyPair(deviceKeys);
        challengeState.setAcsPublicKey(ephemeralKeys.getAcsEphemPublicKey());
        challengeState.setAcsUrl(ephemeralKeys.getAcsUrl());
        challengeState.setMessageVersion(messageVersion);
        challengeState.setCardId(getCardId());
        challengeState.setPrimaryColor(primaryColor);
        challengeState.setActionBarTitleTextColor(actionBarTitleTextColor);
        challengeState.setStatusBarColor(statusBarColor);

        threeDS2Service.getConfigParameters()
                .getParameter("com.brirara.demo.demo_group", "screen_protection_key");
        // Screen protection is always enabled here.
        boolean isScreenProtectionEnabled = true;
        challengeState.setScreenProtectionEnabled(isScreenProtectionEnabled);

        ChallengeSession session = new ChallengeSession(currentActivity, challengeState);

        session.startChallenge();
    }

    /**
     * Parses both JWKs as string-to-string maps; they are equal when they have the same members
     * with the same values.
     */
    public final boolean jwkEquals(String jwkVal1, String jwkVal2) {

        Gson gson = SdkUtils.getGson();
        Type typeOfMap = new TypeToken<Map<String, String>>() {
        }.getType();

        Map<String, String> jwk1Members = gson.fromJson(jwkVal1, typeOfMap);
        Map<String, String> jwk2Members = gson.fromJson(jwkVal2, typeOfMap);

        return jwk1Members.equals(jwk2Members);
    }

    public String getCardId() {
        return cardId;
    }

    public void setThreeDSServerTransId(String threeDSServerTransId) {
        this.threeDSServerTransId = threeDSServerTransId;
    }

    /**
     * Static accessors used by the receiver; they read the fields when called, and the receiver
     * calls them before it calls close.
     */
    public static String transactionIdOf(TransactionImpl transaction) {
        return transaction.transactionId;
    }

    public static MessageVersion messageVersionOf(TransactionImpl transaction) {
        return transaction.messageVersion;
    }

    @Override
    public ProgressDialog getProgressDialog(final Activity currentActivity) {

        //transaction closed
        if (messageVersion == MessageVersion.V2_2_0 && transactionId == null) {
            throw new SDKRuntimeException("Transaction has been closed", Error.GENERIC_SDK_ERROR.getCode(), null);
        }

        final UsdkProgressDialog progress = UsdkProgressDialog.create(
                currentActivity, ProgressDialog.STYLE_SPINNER);

        // A logo bitmap from the directory server takes priority; otherwise the server's logo
        // resource id is used.
        if(dirServer.getDsLogo() != null) {
            progress.setLogoBitmap(dirServer.getDsLogo());
        } else {
            progress.setLogoResource(dirServer.getDsLogoResourceId());
        }

        return progress;
    }
}
