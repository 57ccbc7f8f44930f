/*
 * Implements the 3-D Secure service interface as a stateful object that must finish initializing
 * before transactions or authentication can start. The five-argument initialize sets the context
 * and an optional locale, then moves the state from UNINITIALIZED to INITIALIZING. Inside a
 * license-check callback it builds the directory server map, reads the stored SDK app ID and
 * collects device attributes; only a successful collection sets INITIALIZED. initializeWithConfig
 * turns that outcome into a local broadcast, and the other public calls guard themselves with
 * checkInitialized. createTransaction resolves a server from the built map, authenticate starts
 * AuthActivity through a static callback delegate, and the single-argument initialize clears most
 * fields back to the uninitialized state.
 */
package com.brirara.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.garmeza.threeds.core.AuthCallback;
import org.garmeza.threeds.core.AuthSpec;
import org.garmeza.threeds.core.ConfigParameters;
import org.garmeza.threeds.core.DirectoryServer;
import org.garmeza.threeds.core.ThreeDS2Service;
import org.garmeza.threeds.core.Transaction;
import org.garmeza.threeds.core.Warning;
import org.garmeza.threeds.core.exceptions.InvalidInputException;
import org.garmeza.threeds.core.exceptions.SDKAlreadyInitializedException;
import org.garmeza.threeds.core.exceptions.SDKNotInitializedException;
import org.garmeza.threeds.core.ui.UiCustomization;

/**
 * Contains the implementation of the EMV 3D Secure v2.x API.
 */
public final class UsdkThreeDS2ServiceImpl implements ThreeDS2Service {

    public static final String TAG = "UsdkThreeDS2ServiceImpl";

    /**
     * Action of the local broadcast that initializeWithConfig sends when initialization ends.
     * Receivers read EXTRA_SUCCESS and, on failure, also EXTRA_ERROR_CODE and EXTRA_ERROR_TYPE.
     */
    public static final String INITIALIZED_ACTION = "com.brirara.android.threeds.THREEDS2_SERVICE_INITIALIZED";
    public static final String EXTRA_SUCCESS = "success";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_TYPE = "error_type";

    /**
     * Section name used for every ConfigParameters lookup in initialize: the license key, the
     * device info exclude list and the manager config URL.
     */
    public static final String CONFIG_SECTION = "usdk.config";
    public static final String LICENSE_KEY = "license-key";
    public static final String DEVICE_INFO_EXCLUDE_LIST = "device-info-exclude-list";
    /**
     * Separator for the exclude list value. parseExcludeList splits on it and trims each piece, so
     * spaces around the commas are allowed.
     */
    public static final String LIST_SEPARATOR = ",";


    public static final String LOST_STATE_ACTION = "usdk_lost_state_action";
    public static final String TRANS_ID_KEY = "three_ds_server_trans_id";

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static final String SDK_MSIG_VERSION = "3DS_LOA_SDK_MSIG_020200_00790";

    /**
     * Static handle that authenticate sets and the single-argument initialize clears. getInstance
     * returns whatever was stored last, which is null before any authenticate call.
     */
    public static UsdkThreeDS2ServiceImpl instance;

    /**
     * Set by the five-argument initialize before any other work, and used for resource strings,
     * locale changes and broadcasts. It stays null until then, which is why checkInitialized
     * allows for a null context.
     */
    public Context context;
    /**
     * SDK app ID read from SdkAppIdStore after the directory servers load and before device
     * collection starts. The single-argument initialize does not clear it.
     */
    public String deviceId;

    /**
     * Built from the collected device attributes when initialization succeeds. getWarnings reads
     * its warnings map, so it must be non-null whenever the state is INITIALIZED.
     */
    public AttributeSet2 sdkState;

    public ConfigParameters configParameters;
    /**
     * Guards re-entry. initialize accepts only UNINITIALIZED and checkInitialized accepts only
     * INITIALIZED, so a call made while initialization is still INITIALIZING is rejected by both.
     */
    public InitializationState initializationState = InitializationState.UNINITIALIZED;
    /**
     * Keyed by directory server ID. Each load replaces it with a fresh map, fills it with the
     * built-in entries and then adds the entries from ConfigParameters.
     */
    public Map<String, DirectoryServer> directoryServers;
    /**
     * Holds the copy made by CustomizationCopier, not the caller's object. It stays null when
     * initialize receives no customization.
     */
    public UiCustomization uiCustomization;
    public Exception initException;
    /**
     * Static delegate that each five-argument initialize creates anew. authenticate points it at
     * the caller's AuthCallback, and getAuthCallback returns the delegate itself, not the caller's
     * callback.
     */
    public static AuthCallbackDelegate authCallbackRegistry;

    /**
     * Returns null before the first initialize and after the single-argument reset, because both
     * leave the static delegate unset.
     */
    public static AuthCallback getAuthCallback() {
        return authCallbackRegistry;
    }

    public static UsdkThreeDS2ServiceImpl getInstance() {
        return instance;
    }

    public static String getBuildVersion() {
        return "6.6.71 (5b934ea)";
    }

    public ConfigParameters getConfigParameters() {
        return configParameters;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public UiCustomization getUiCustomization() {
        return uiCustomization;
    }

    /**
     * Requires an INITIALIZED service, then clears the state back to UNINITIALIZED. It also clears
     * the context, configuration, directory servers, customization, device state and both static
     * references, so a later five-argument initialize is accepted again. The passed context is not
     * used. Calling it before initialization throws SDKNotInitializedException from
     * checkInitialized.
     */
    @Override
    public void initialize(Context context) {
        checkInitialized();
        // The state goes back to UNINITIALIZED together with the fields it guards. From here on
        // checkInitialized rejects every guarded call until a new initialization succeeds.
        this.sdkState = null;
        this.initializationState = InitializationState.UNINITIALIZED;
        initException = null;
        this.context = null;
        directoryServers = null;
        configParameters = null;
        uiCustomization = null;
        instance = null;
        authCallbackRegistry = null;
    }

    /**
     * Runs the asynchronous initialization and reports the outcome as a local broadcast instead of
     * a callback. A caller must register a LocalBroadcastManager receiver for INITIALIZED_ACTION
     * beforehand to see the result. Argument errors found synchronously, such as a null
     * configParameters or an unknown locale, are thrown to the caller rather than broadcast.
     */
    @Override
    public void initializeWithConfig(final Context context,
                                     final ConfigParameters configParameters,
                                     final String locale,
                                     final UiCustomization customization) {
        // The anonymous InitCallback only bridges to the two broadcast helpers. It holds no state
        // of its own and relies on this.context, which initialize has set by the time either
        // method runs.
        initialize(context, configParameters, locale, customization, new InitCallback() {
            @Override
            public void onError(Exception initException) {
                sendErrorBroadcast(initException);
            }

            @Override
            public void onSuccess(List<Attribute> deviceInfo) {
                sendSuccessBroadcast(deviceInfo);
            }
        });
    }

    /**
     * Does not call checkInitialized, so a caller can list message versions before initialization.
     */
    @Override
    public List<String> getSupportedMessageVersions() {
        return MessageVersion.listValues();
    }

    /**
     * Throws SDKNotInitializedException unless initialization completed. Otherwise it returns a
     * new list built from the values of sdkState's warnings map, so changing the list does not
     * touch sdkState.
     */
    @Override
    public List<Warning> getWarnings() {
        checkInitialized();
        return new ArrayList<>(sdkState.getWarnings().values());
    }

    /**
     * Delegates with skip3DSStats set to false. A null messageVersion falls back to the default
     * version in the three-argument overload.
     */
    @Override
    public Transaction createTransaction(String directoryServerID, String messageVersion) {
        return createTransaction(directoryServerID, messageVersion, false);
    }

    /**
     * Starts the challenge flow in a new AuthActivity and returns at once. The result reaches
     * authCallback later through the static delegate. The exception is a failure to start the
     * activity: then authCallback.error is called directly, with null as its first argument.
     */
    @Override
    public void authenticate(AuthSpec authSpec, final AuthCallback authCallback) {
        checkInitialized();
        // Publishes this object through the static getInstance before the activity starts, so any
        // later getInstance call returns the current service.
        instance = this;
        // The activity passed in authSpec launches AuthActivity and also supplies the theme colors
        // below, so it must not be null.
        final Activity activity = authSpec.getActivity();

        //prepare auth data
        ChallengeConfig challengeConfig = new ChallengeConfig();
        challengeConfig.setCardId(authSpec.getCardId());
        challengeConfig.setPaymentAuthentication(authSpec.isPaymentAuthentication());
        challengeConfig.setSupportedVersionsUrl(authSpec.getSupportedVersionsUrl());
        challengeConfig.setAuthUrl(authSpec.getAuthUrl());
        // Copies the headers into a new HashMap, so the config carries its own map rather than the
        // caller's.
        challengeConfig.setAuthorizationHeaders(new HashMap<>(authSpec.getAuthorizationHeaders()));
        // Stores the purchase info as the JSON text that toJson produces. This runs before the try
        // block, so an exception here reaches the caller instead of authCallback.
        challengeConfig.setPurchaseInfo(authSpec.getPurchaseInfo().toJson().toString());
        // SdkUtils reads the primary, action-bar text and status-bar colors from the caller's
        // activity.
        challengeConfig.setPrimaryColor(SdkUtils.getDefaultColor(activity));
        challengeConfig.setActionBarTitleTextColor(SdkUtils.getThemeTextColor(activity));
        challengeConfig.setStatusBarColor(SdkUtils.getStatusBarColor(activity));
        challengeConfig.setThreeDsRequestorAppUrl(authSpec.getThreeDSRequestorAppUrl());

        //call activity
        authCallbackRegistry.setDelegate(authCallback);
        try {
            Intent intent = new Intent(activity, AuthActivity.class);
            intent.putExtra("authData", challengeConfig);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Only errors thrown while building the Intent or starting the activity land here. No
            // ChallengeConfig result exists yet, hence the null first argument.
            authCallback.error(null, e);
        }
    }

    /**
     * Creates the collector through DeviceInfoCollectorFactory and passes the exclude list on
     * unchanged. initialize calls it once the directory servers have loaded.
     */
    public final DeviceInfoCollector2 createDeviceInfoCollector(Context context, List<String> excludeList) {
        return DeviceInfoCollectorFactory.create(context, excludeList);
    }

    @Override
    public String getSDKVersion() {
        return "6.6.71";
    }

    /**
     * Turns the comma-separated config value into a list of trimmed names, and null or empty input
     * gives an empty list. For example, " a, b ,c" gives [a, b, c]. "a,,b" keeps an empty entry
     * between a and b. "a,b," gives [a, b], because String.split drops trailing empty strings.
     */
    public final List<String> parseExcludeList(String excludeListParam) {
        ArrayList<String> list = new ArrayList<>();
        new StringBuilder().append("Attempt to parse deviceInfo exclude list: ").append(excludeListParam);
        // TextUtils.isEmpty is true for both null and "", so a missing config entry skips the
        // split entirely.
        if (!TextUtils.isEmpty(excludeListParam)) {
            String[] splitted = excludeListParam.split(LIST_SEPARATOR);
            for(String item : splitted) {
                list.add(item.trim());
            }
        }
        return list;
    }

    /**
     * Checks run in a fixed order. Initialization comes first, which guarantees context is set for
     * the later error messages. Then the ID must be non-empty, then the message version must be
     * supported, and last the ID must be in the loaded map. For example, a non-empty ID "X" that
     * was never loaded passes the first checks and ends in InvalidInputException naming
     * directoryServerId.
     */
    public Transaction createTransaction(String directoryServerID,
                                   String messageVersion,
                                   boolean skip3DSStats) {
        checkInitialized();
        checkDirectoryServerId(directoryServerID);
        // A null version selects V2_2_0 without passing it through checkMessageVersion. Only a
        // non-null value has to pass MessageVersion.isSupported.
        if (messageVersion == null) {
            // default messageversion
            messageVersion = MessageVersion.V2_2_0.getValue();
        } else {
            checkMessageVersion(messageVersion);
        }
        // The lookup uses the exact key, so IDs are case-sensitive. A config entry that shares an
        // ID with a built-in one is the one found here, since config entries were added after the
        // built-ins.
        DirectoryServer directoryServer = this.directoryServers.get(directoryServerID);
        if (directoryServer == null) {
            throw new InvalidInputException(context.getString(R.string.invalid_parameter_error_msg, "directoryServerId"));
        }
        // Passes this service to TransactionImpl along with the resolved server, the final version
        // string and the stats flag.
        return new TransactionImpl(directoryServer, this, messageVersion, skip3DSStats);
    }

    /**
     * Runs the synchronous checks on the calling thread, then continues inside the license
     * checker's callback. The shown paths update initializationState before calling initCallback.
     * A listener that calls back into the service therefore sees INITIALIZED on success and
     * UNINITIALIZED on failure.
     */
    public final void initialize(final Context context, final ConfigParameters configParameters,
                            String localeParam, UiCustomization uiCustomization, InitCallback initCallback) {
        // Usage is recorded and the static delegate replaced before the already-initialized check,
        // so a rejected repeat call still does both.
        new UsdkUsageCounter().recordInit(context, localeParam);
        authCallbackRegistry = new AuthCallbackDelegate();
        if (context != null) {
            this.context = context;
        } else {
            throw new InvalidInputException("No Android Context given!");
        }
        // A non-null locale must match the toString form of an available Locale, such as en_US. It
        // is applied to the context's resources before the state check, and a miss throws
        // InvalidInputException while the state is still unchanged.
        if (localeParam != null) {
            applyLocale(parseLocale(localeParam));
        }

        // Rejects the call both when initialization already finished and while an earlier call is
        // still INITIALIZING.
        if (InitializationState.UNINITIALIZED != initializationState) {
            throw new SDKAlreadyInitializedException(
                    context.getString(R.string.already_initialized_error_msg), null);
        }
        // The state goes to INITIALIZING only after configParameters is checked, so a null value
        // leaves the service UNINITIALIZED.
        if (configParameters == null) {
            throw new InvalidInputException(context.getString(R.string.parameter_null_error_msg,
                    "configParameters"));
        }
        initializationState = InitializationState.INITIALIZING;
        // Keeps a reference to the caller's object, so getConfigParameters later returns that same
        // instance.
        this.configParameters = configParameters;
        if (uiCustomization != null) {
            this.uiCustomization = CustomizationCopier.copyUiCustomization(uiCustomization);
        }

        // Both values are read before the license check and captured by the callbacks. A null or
        // empty exclude list becomes an empty list.
        String excludeListParam = configParameters.getParameter(CONFIG_SECTION, DEVICE_INFO_EXCLUDE_LIST);
        final List<String> excludeList = parseExcludeList(excludeListParam);

        // The license key and manager URL go to LicenseChecker as read, with no checks here. The
        // rest of the setup runs only inside onComplete.
        String licenseKey = configParameters.getParameter(CONFIG_SECTION, LICENSE_KEY);
        String apiUrl = configParameters.getParameter(CONFIG_SECTION, "usdk-manager-config-url");
        LicenseChecker licenseChecker = new LicenseChecker();
        licenseChecker.validateLicense(context, apiUrl, licenseKey, new LicenseChecker.LicenseCallback() {
            @Override
            public void onComplete() {
                try {
                    // Any exception while building or validating the directory servers sends the
                    // state back to UNINITIALIZED before the callback runs, so initialize may be
                    // called again. The return stops device collection from starting.
                    loadDirectoryServers(configParameters);
                } catch (Exception e) {
                    initializationState = InitializationState.UNINITIALIZED;
                    initCallback.onError(e);
                    return;
                }
                // The device ID is read before collection starts, so it is set by the time the
                // state turns INITIALIZED later in this chain.
                SdkAppIdStore storage = new SdkAppIdStore(context);
                deviceId = storage.getSdkAppId();
                // Collection is asynchronous, so the outcome arrives in one of the two methods
                // below rather than as a return value.
                createDeviceInfoCollector(context, excludeList).collectAttributes(new DeviceInfoCollector2.CollectorCallback() {
                    @Override
                    public void onError(Exception e) {
                        // On a collection error the state goes back to UNINITIALIZED, so
                        // checkInitialized keeps rejecting calls and a fresh initialize is
                        // accepted.
                        initializationState = InitializationState.UNINITIALIZED;
                        initCallback.onError(e);
                    }

                    @Override
                    public void onSuccess(List<Attribute> deviceInformation) {
                        // sdkState is assigned before the state changes to INITIALIZED. Any caller
                        // that then passes checkInitialized finds a non-null sdkState in
                        // getWarnings.
                        sdkState = new AttributeSet2(context, deviceInformation);
                        initializationState = InitializationState.INITIALIZED;
                        // The callback receives the same attribute list that built sdkState.
                        initCallback.onSuccess(deviceInformation);
                    }
                });
            }

        });
    }

    /**
     * Sends the failure broadcast through LocalBroadcastManager with the stored context. Only
     * receivers registered with LocalBroadcastManager in this process get it.
     */
    public final void sendErrorBroadcast(Exception e) {
        Intent intent = new Intent(INITIALIZED_ACTION);
        intent.putExtra(EXTRA_SUCCESS, false);
        // The broadcast carries the code and description of GENERIC_SDK_ERROR, whatever exception
        // caused the failure.
        Error error = Error.GENERIC_SDK_ERROR;
        intent.putExtra(EXTRA_ERROR_CODE, error.getCode());
        intent.putExtra(EXTRA_ERROR_TYPE, error.getDescription());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sets EXTRA_SUCCESS to true and adds no other extras; the device list is not put into the
     * intent.
     */
    public final void sendSuccessBroadcast(List<Attribute> deviceInfo) {
        Intent intent = new Intent(INITIALIZED_ACTION);
        intent.putExtra(EXTRA_SUCCESS, true);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Changes the locale in the Resources configuration of this.context. Strings read from that
     * context afterwards, including the error messages in this class, use the new language.
     */
    public final void applyLocale(Locale locale) {
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        // Pushes the changed configuration back into Resources along with the current display
        // metrics. The locale assignment alone would not reach resource lookups.
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    /**
     * Builds the directory server table from scratch: eight built-in entries, then every entry
     * from configParameters. A config entry replaces a built-in one with the same ID, because
     * HashMap keeps the last value put for a key. Every entry's JWK public key and CA certificate
     * are then checked with ThreeDsCryptoHelper. The first failure throws out of this method, and
     * initialize turns it into an init error.
     */
    public void loadDirectoryServers(ConfigParameters configParameters) {

        // A new map replaces the old one, so entries from an earlier load do not carry over into a
        // reload.
        directoryServers = new HashMap<>();
        // Each built-in entry passes: an ID that becomes the map key; a second string, null for
        // several entries and elsewhere equal to the JWK's kid field; a JWK checked later via
        // getDsPublicKey; PEM text checked later via getCaCertificatePem; a display name; and a
        // logo drawable.
        DirectoryServer visa =  new DirectoryServer(
                "A000000003",
                "747da056-476c-4296-a7c4-7e853e235ef0",
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"kid\":\"747da056-476c-4296-a7c4-7e853e235ef0\",\"n\":\"kgASyOWgJ3_AsqZ_7ChExPlN3t2K7mM1JKjaRDB9LDzKQgFtVd98YpJZuUdEt2RThM85Zi9trUco12gev1iVGuumo0c9g4mPPu8eQnDCTVZcKkujhk5Zr1xjsT1yFc-ocQrAG-5iku3J6RqZI1Q_znuLvGZnlK3D1inXh_nuQX3lqdiHpYfPaVOLaSfOD5T05S42d0y2tjrrRS7DARMXK-IqVpxHG6ZM7wDwUQAQVWW5FkwPYlTPb-TFyCRs1w7EFSRDoMZv5MkF3jtybTcrWDmkOrEIvs_YBd9qZT94bK1ENoydxwp2Zjsqx5fLUFsYQCDGf1h6IKbxBrn4teHsgQ\"}",
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIG4TCCBMmgAwIBAgIPUT6WAAAA5aNthPTd5IBlMA0GCSqGSIb3DQEBCwUAMG8x\n" +
                        "CzAJBgNVBAYTAlVTMQ0wCwYDVQQKDARWSVNBMS8wLQYDVQQLDCZWaXNhIEludGVy\n" +
                        "bmF0aW9uYWwgU2VydmljZSBBc3NvY2lhdGlvbjEgMB4GA1UEAwwXVmlzYSBQdWJs\n" +
                        "aWMgUlNBIFJvb3QgQ0EwHhcNMjEwNjAzMDAwMDAwWhcNNDEwMzExMDAwMDAwWjB2\n" +
                        "MQswCQYDVQQGEwJVUzENMAsGA1UECgwEVklTQTEvMC0GA1UECwwmVmlzYSBJbnRl\n" +
                        "cm5hdGlvbmFsIFNlcnZpY2UgQXNzb2NpYXRpb24xJzAlBgNVBAMMHlZpc2EgZUNv\n" +
                        "bW1lcmNlIElzc3VpbmcgQ0EgLSBHMjCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCC\n" +
                        "AgoCggIBAI9EkpA/PCs8Rbz8/WTlVKxXvj9Y5BIX6nVHV21IEUafNYAvCqL1o9ht\n" +
                        "rdrmUjZn6ci5Y1g9fGHekTfibDouChkkxyiVs2lz8JoEGuJfuDJ/UjUJRRfs5LlH\n" +
                        "CvWibhMiX/AtdFYzbVPQOtWpyPmf/fZURwa9tLtlAEHr6erAUqLWjm77pyofQWcy\n" +
                        "HT9+Ug8EBsFS3RRAW6ILNiKXCV9ZSHNLLWFmkgbvfyvBE7VmAJavYF2cFIOCtBrX\n" +
                        "DZsV/cxFzObC/EMCyZp9Ooa0iYSFxLaytSx8pwmI0shleFRHKoc76eVcooT7Ym13\n" +
                        "hrh388Gng3C4ZR4UIuaoNlhSLfUnoFlNRDIPwky5KC62uuPBh6aHlKmMOsp0+zTf\n" +
                        "q8u1sjMyzuFyJnk/D12kkLPjTpABSv1zeVjlKxzvlrVNlePgY4lSPvtIbLcBn2YH\n" +
                        "ElTe4YoZK12H8RGlhuFDzNm4IWDfqIFiPD7KYFWKp069A6EGA8L93mSoPIs9SCIw\n" +
                        "i2q3shQBOMjeLKhLAB1NgRI1vcL8/deuppey7siKh+15OA0T4vtcLIwtu3SFyMvD\n" +
                        "zMciQV1YbGZmyIWAZwGlqtH0hkkQyeWCrCviIcVZ3MX6dv+oRE1YhI9lXZIbpkhf\n" +
                        "+INbAW7VgEzKAwTruAeme7TLB1UvoYJV3mUCQ0KQaAei/RYeE9tFAgMBAAGjggFx\n" +
                        "MIIBbTAfBgNVHSMEGDAWgBRLTaYO+6AR6K0L4vDzCgAvrIsW+zAdBgNVHQ4EFgQU\n" +
                        "vSdjKKSuVLfII7fBNUIX6cZ4X4UwEgYDVR0TAQH/BAgwBgEB/wIBADAOBgNVHQ8B\n" +
                        "Af8EBAMCAQYwWwYDVR0gBFQwUjAyBggrBgEFBQcCATAmMCQGCCsGAQUFBwIBFhho\n" +
                        "dHRwczovL3d3dy52aXNhLmNvbS9wa2kwCAYGZ4EMAQICMAgGBmeBAwEBATAIBgZn\n" +
                        "gQMBAQIwHQYDVR0lBBYwFAYIKwYBBQUHAwEGCCsGAQUFBwMCMD8GA1UdHwQ4MDYw\n" +
                        "NKAyoDCGLmh0dHA6Ly9lbnJvbGwudmlzYWNhLmNvbS9WaXNhUHVibGljUlNBUm9v\n" +
                        "dC5jcmwwSgYIKwYBBQUHAQEEPjA8MDoGCCsGAQUFBzAChi5odHRwOi8vZW5yb2xs\n" +
                        "LnZpc2FjYS5jb20vVmlzYVB1YmxpY1JTQVJvb3QuY3J0MA0GCSqGSIb3DQEBCwUA\n" +
                        "A4ICAQCBWVbChQzmXCjOwq9UmoDL/MRjfCkh1a+F9+Y3FG+mdI3EbP9q0U9dgH2s\n" +
                        "SQM6WFh3N5PeAUZ1jqA8d3L1nyS1o9/blRyM2viEzYLxQyiAHlwzAwvCz4LyH9Or\n" +
                        "NJ9LUXpa4LNl2KkAr8HHC5lRUCX/igAlEXSeQP/hMb7CJXi7rcZjS7EQjogvmBjL\n" +
                        "2qH04GN2kUluOW5dIfGqTxxKNm9xOgaCGy1mRnr1APcPdYO4dMB/fEcQ6ZF0ONMC\n" +
                        "esxN2wzHxSQsCAFuAH4yBVusfPDbx7sSkT9sYmsuP0Kj3MxWXe6vtfkT+PLOf4rm\n" +
                        "F791yqhBbP4TKjPI9Fkqy0V5EDbPAkFNA3lQpIJ4G2sR8dXiaXJowjCW30HzFlBU\n" +
                        "vbUJOB9IQwBpfuMzuvSVZl89eyOE26lvNbR0zmEDO2t6FZGOcF5XwUihYigpcsru\n" +
                        "DulERt7xfXD5DHJPU/zCwr02RsBY1HtvY2DxycvA1bbVvZo4emz2EzQ5VZd7qlb8\n" +
                        "h7Vaq6CJzHlfiK8SMJY8wwFv0cR3hP7rYzlPGNlfU/2EGt4DOu90o5geZ6DHxD1s\n" +
                        "5iEXSEbviLzPvgX0BgfvzFrBBQ6pyy5SglS5kcFQvqjNCF99Fe969ttz+7I2+g6q\n" +
                        "xaOWHz0rNSoAQ/Bw0vCRO67Ep16qvVoyo5k55Mf63yeFxFi3EQ==\n" +
                        "-----END CERTIFICATE-----",
                "Visa",
                R.drawable.ic_logo_visa);
        // Keyed by getId, so the map key is whatever ID the object reports for itself, and the
        // same rule applies to each entry below.
        directoryServers.put(visa.getId(), visa);

        DirectoryServer amex =  new DirectoryServer(
                "A000000025",
                null,
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"n\":\"oRLaQsbikh16mV1l7uQS4HTyqjDWg6dJtzPxcDsrxB58uzJFG-m998VDWbT61ua9Rv1gfQYZbl5Wx3_gVS4Y9nKKSPko3Gx3O_nyxUy_KzydBQcJqlfxHKizo7heZcFo8Yp8uqfF5plnBXllaXeYninV6rEuwtWttBFMok5CQNhLZtg5IaF_vtFlAjypXduPAV9e-bZP-OvfVOntFmowrDAD9_sd_Gjh4uguCcerHN6A7lFgHebaybFtp1QvPBA30ZeE5D7X1p9K4DGHieiZ3pIXeuqhDhkPioQ7F1f4b5my8cK2VDK-l_rQryzuWCo7J7GlNNaZVLnpQgVG8A7Yuw\"}",
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIDpjCCAo6gAwIBAgIUKIUEno8uwk6ousVAaZDnEVRYgTAwDQYJKoZIhvcNAQEL\n" +
                        "BQAwazELMAkGA1UEBhMCVVMxITAfBgNVBAoTGEFtZXJpY2FuIEV4cHJlc3MgQ29t\n" +
                        "cGFueTE5MDcGA1UEAxMwQW1lcmljYW4gRXhwcmVzcyBQcml2YXRlIENlcnRpZmlj\n" +
                        "YXRpb24gQXV0aG9yaXR5MB4XDTE0MDgxMTE0NTMwN1oXDTI5MDgxMTE0NTMwN1ow\n" +
                        "azELMAkGA1UEBhMCVVMxITAfBgNVBAoTGEFtZXJpY2FuIEV4cHJlc3MgQ29tcGFu\n" +
                        "eTE5MDcGA1UEAxMwQW1lcmljYW4gRXhwcmVzcyBQcml2YXRlIENlcnRpZmljYXRp\n" +
                        "b24gQXV0aG9yaXR5MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvEEf\n" +
                        "8v/HaYba4PeyMcoHP4yRpRi7GcVVkQlHltb40/KuR1/dzAtvS3gxVO0COetO1zsf\n" +
                        "pAvfyJ8MJl2HA++264XqUZ8y/OUjyup0Wu9BPKgeRn2D7AOFa3ybY4tXvJjUom40\n" +
                        "A4G/VZWpKHKzn+ltLs2POYyN9MDPPHb8GJnVtNBKecUdJH4RR9vunVRyxqqjYnPX\n" +
                        "/WfYdrEIkV8bZb5D0tnFXJYXAqnSlYmY2SJs2rVWfvpsIfwvAQvfa0zYTs32FsjA\n" +
                        "mySN7GNSWyTAoSBfGxiXcR29Dm0jgveAvwiK46z/tNVD/uLARf4P3JcgkDcCIBQ/\n" +
                        "WAfAdqlhqF/AY4bjiwIDAQABo0IwQDAPBgNVHRMBAf8EBTADAQH/MA4GA1UdDwEB\n" +
                        "/wQEAwIBxjAdBgNVHQ4EFgQUpeoTDAJApCDbS1ox5CT6mqtJ+2owDQYJKoZIhvcN\n" +
                        "AQELBQADggEBAE1GH7WI23sLPHAPW/Ye9TIsg1zEyOzogVdWWD5z45kPzzNzJv/7\n" +
                        "IDfYpIfwwf1K7dKTvkTr91bEear+vsgAXabKDppaXjOqxQIV4q9whoZzy0xcu3wA\n" +
                        "D80slzlAMyUqmKqI5JRHkq900nYw5VF27m2gevefQRoo24BtSC5uBgKq5NS9+vnY\n" +
                        "kT/USgt0/bhc0zW9ytckI/E5oO0cu3l2yDJBHmsbg7OLpKTnVacBSiR25gk3fzCo\n" +
                        "ucdkKEMnocZ8YTKU623oEs440NYYmGhRh6S0RBqREHELPzoKpxZa20FLRpbWdTCp\n" +
                        "iSuhpMJJkPctEBxB6Osop+M+ZwSlGrl+o14=\n" +
                        "-----END CERTIFICATE-----",
                "American Express",
                R.drawable.ic_logo_amex);
        directoryServers.put(amex.getId(), amex);

        DirectoryServer mastercard =  new DirectoryServer(
                "A000000004",
                "1136bbc0f5079ebc91e180ef1e45f183e018b5e2",
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"kid\":\"1136bbc0f5079ebc91e180ef1e45f183e018b5e2\",\"n\":\"potEmif0j2SO-1jkga0shPNCO1QnRhuWIZ-qlAPlGyR-cjT446cnQk_8fPtty2i5Hr2jsVXj8dYOc_M16Npe53xcMywiRKzdVkinrFq2kvrs8I6a8EMOVPbJZezMmHDzd4X0sRYQ9yEMA9_DsMrjY-lmKCOvhKuvvhpP20DS3v23I0oeJtR-bsYMBnx9okVXBOnNziF_yOoT9V21eG6W14zje_p2wS-q43OK5-by00gz38GiacP5dsfxzepmfXlhuVDy193Cv0UR_TLRW_E1P_AYNZTmBgjmO5zNO8Xx6RWyJKt56W1a01LB_nf36BVyGWnfHiPreCPeee17rB_9Uw\"}",
                "\"-----BEGIN CERTIFICATE-----\n" +
                        "MIIFxzCCA6+gAwIBAgIQFsjyIuqhw80wNMjXU47lfjANBgkqhkiG9w0BAQsFADB8\n" +
                        "MQswCQYDVQQGEwJVUzETMBEGA1UEChMKTWFzdGVyQ2FyZDEoMCYGA1UECxMfTWFz\n" +
                        "dGVyQ2FyZCBJZGVudGl0eSBDaGVjayBHZW4gMzEuMCwGA1UEAxMlUFJEIE1hc3Rl\n" +
                        "ckNhcmQgSWRlbnRpdHkgQ2hlY2sgUm9vdCBDQTAeFw0xNjA3MTQwNzI0MDBaFw0z\n" +
                        "MDA3MTUwODEwMDBaMHwxCzAJBgNVBAYTAlVTMRMwEQYDVQQKEwpNYXN0ZXJDYXJk\n" +
                        "MSgwJgYDVQQLEx9NYXN0ZXJDYXJkIElkZW50aXR5IENoZWNrIEdlbiAzMS4wLAYD\n" +
                        "VQQDEyVQUkQgTWFzdGVyQ2FyZCBJZGVudGl0eSBDaGVjayBSb290IENBMIICIjAN\n" +
                        "BgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAxZF3nCEiT8XFFaq+3BPT0cMDlWE7\n" +
                        "6IBsdx27w3hLxwVLog42UTasIgzmysTKpBc17HEZyNAqk9GrCHo0Oyk4JZuXHoW8\n" +
                        "0goZaR2sMnn49ytt7aGsE1PsfVup8gqAorfm3IFab2/CniJJNXaWPgn94+U/nsoa\n" +
                        "qTQ6j+6JBoIwnFklhbXHfKrqlkUZJCYaWbZRiQ7nkANYYM2Td3N87FmRanmDXj5B\n" +
                        "G6lc9o1clTC7UvRQmNIL9OdDDZ8qlqY2Fi0eztBnuo2DUS5tGdVy8SgqPM3E12ft\n" +
                        "k4EdlKyrWmBqFcYwGx4AcSJ88O3rQmRBMxtk0r5vhgr6hDCGq7FHK/hQFP9LhUO9\n" +
                        "1qxWEtMn76Sa7DPCLas+tfNRVwG12FBuEZFhdS/qKMdIYUE5Q6uwGTEvTzg2kmgJ\n" +
                        "T3sNa6dbhlYnYn9iIjTh0dPGgiXap1Bhi8B9aaPFcHEHSqW8nZUINcrwf5AUi+7D\n" +
                        "+q/AG5ItiBtQTCaaFm74gv51yutzwgKnH9Q+x3mtuK/uwlLCslj9DeXgOzMWFxFg\n" +
                        "uuwLGX39ktDnetxNw3PLabjHkDlGDIfx0MCQakM74sTcuW8ICiHvNA7fxXCnbtjs\n" +
                        "y7at/yXYwAd+IDS51MA/g3OYVN4M+0pG843Re6Z53oODp0Ymugx0FNO1NxT3HO1h\n" +
                        "d7dXyjAV/tN/GGcCAwEAAaNFMEMwDgYDVR0PAQH/BAQDAgGGMBIGA1UdEwEB/wQI\n" +
                        "MAYBAf8CAQEwHQYDVR0OBBYEFNSlUaqS2hGLFMT/EXrhHeEx+UqxMA0GCSqGSIb3\n" +
                        "DQEBCwUAA4ICAQBLqIYorrtVz56F6WOoLX9CcRjSFim7gO873a3p7+62I6joXMsM\n" +
                        "r0nd9nRPcEwduEloZXwFgErVUQWaUZWNpue0mGvU7BUAgV9Tu0J0yA+9srizVoMv\n" +
                        "x+o4zTJ3Vu5p5aTf1aYoH1xYVo5ooFgl/hI/EXD2lo/xOUfPKXBY7twfiqOziQmT\n" +
                        "GBuqPRq8h3dQRlXYxX/rzGf80SecIT6wo9KavDkjOmJWGzzHsn6Ryo6MEClMaPn0\n" +
                        "te87ukNN740AdPhTvNeZdWlwyqWAJpsv24caEckjSpgpoIZOjc7PAcEVQOWFSxUe\n" +
                        "sMk4Jz5bVZa/ABjzcp+rsq1QLSJ5quqHwWFTewChwpw5gpw+E5SpKY6FIHPlTdl+\n" +
                        "qHThvN8lsKNAQg0qTdEbIFZCUQC0Cl3Ti3q/cXv8tguLJNWvdGzB600Y32QHclMp\n" +
                        "eyabT4/QeOesqpx6Da70J2KvLT1j6Ch2BsKSzeVLahrjnoPrdgiIYYBOgeA3T8SE\n" +
                        "1pgagt56R7nIkRQbtesoRKi+NfC7pPb/G1VUsj/cREAHH1i1UKa0aCsIiANfEdQN\n" +
                        "5Ok6wtFJJhp3apAvnVkrZDfOG5we9bYzvGoI7SUnleURBJ+N3ihjARfL4hDeeRHh\n" +
                        "YyLkM3kEyEkrJBL5r0GDjicxM+aFcR2fCBAkv3grT5kz4kLcvsmHX+9DBw==\n" +
                        "-----END CERTIFICATE-----",
                "Mastercard",
                R.drawable.ic_logo_mastercard);
        directoryServers.put(mastercard.getId(), mastercard);


        DirectoryServer discover =  new DirectoryServer(
                "A000000152",
                null,
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"n\":\"rmGJq5hk39NQB185obcME9eh8vsCe6r_cJIoyteJOWSW5WOy9iXXO9P4xJYERGwgOwJEj6y11CCVaZ3xouM_gMYThPq3oE61aqbSsvfAahlo9cvUM4XOztY7-Df75cIUCf5VuL3Gzvck54uV-wjafP9KKcxZ3CHFqx8HWqrEEyY0Dt0DbC3Fm8l3QciIKuhni0LglFc1sG6jPoHcpsFC_QISIYxz8YB0-PTfAiXq79FS-5EmS16CHw9wp_uMhZ2hOhFGhrpluE3qojC-rRIWHBP0soLxhyeGQxIUP9l3OfaLP-rTygJ_PF_dghzdhYbPApSAi96BRKwU9YqzhA7jCQ\"}",
                "\"-----BEGIN CERTIFICATE-----\n" +
                        "MIIEoTCCA4mgAwIBAgICAI0wDQYJKoZIhvcNAQEFBQAwgZwxCzAJBgNVBAYTAlVT\n" +
                        "MREwDwYDVQQIEwhJbGxpbm9pczETMBEGA1UEBxMKUml2ZXJ3b29kczEkMCIGA1UE\n" +
                        "ChMbRGlzY292ZXIgRmluYW5jaWFsIFNlcnZpY2VzMRkwFwYDVQQLExBQYXltZW50\n" +
                        "IFNlcnZpY2VzMSQwIgYDVQQDExtleHRlbnRlZHJvb3QucHJvdGVjdGJ1eS5jb20w\n" +
                        "HhcNMTQwMzE5MDAwMDAwWhcNMzQxMjMxMDAwMDAwWjCBnDELMAkGA1UEBhMCVVMx\n" +
                        "ETAPBgNVBAgTCElsbGlub2lzMRMwEQYDVQQHEwpSaXZlcndvb2RzMSQwIgYDVQQK\n" +
                        "ExtEaXNjb3ZlciBGaW5hbmNpYWwgU2VydmljZXMxGTAXBgNVBAsTEFBheW1lbnQg\n" +
                        "U2VydmljZXMxJDAiBgNVBAMTG2V4dGVudGVkcm9vdC5wcm90ZWN0YnV5LmNvbTCC\n" +
                        "ASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBALNsyG9oPkqHwiJ0MeXTkeHO\n" +
                        "+HB7Nktvac0tjRY3ieiloPI90mVaS2etV2yLJw3R7qHq5HjNK5Zr+eg63T6zZwh/\n" +
                        "EIxivpR2qwOVv/+ckTuycKfHGgsteKkC/NQEaIXly4voQUhRdkr3bemBBQR9G2Pa\n" +
                        "+zxuPE5PgC5jnBqabE07exgBemRQpaSlwDCoEZ7w6zcS64HnvA6VqLyPt/spbvHS\n" +
                        "6kVjjEjDUFoRRq8teFaKoAzkQYp3DyIRmj70UW8EPVsHK1psKIqoblKDsfwZ4xR8\n" +
                        "E6bMsE/tW7LrnGWFrRxzUzZz3y0BaZbGb/lzdbcxu/ZczQx+176HO4t3f6ZMJiEC\n" +
                        "AQOjgewwgekwIgYDVR0jAQEABBgwFoAUzRpCPovmFP5lf7UtRZ3jArTB/wcwIAYD\n" +
                        "VR0OAQEABBYEFM0aQj6L5hT+ZX+1LUWd4wK0wf8HMBIGA1UdEwEB/wQIMAYBAf8C\n" +
                        "AQEwDwYDVR0PAQH/BAUDAwCGADAqBgNVHSUBAQAEIDAeBggrBgEFBQcDAQYIKwYB\n" +
                        "BQUHAwIGCCsGAQUFBwMJMFAGA1UdHwEBAARGMEQwQqJAhj5odHRwOi8vd3d3LmRp\n" +
                        "c2NvdmVyZmluYW5jaWFsY2VydC5jb20vY3Jscy9SZXZvY2F0aW9uTGlzdF8xLmNy\n" +
                        "bDANBgkqhkiG9w0BAQUFAAOCAQEAWEQpwrxMRthv6LbAeLL5jE5C7li1P9KxNTWS\n" +
                        "5NY+JlC1PmEIsqdWOdweXTyfIQ7rWuKJjEy1EZY7t/WKJYEk/mLS4Gr0RdP2wkus\n" +
                        "tKWaoFjWKp0xcRotKoB8ybGY53KwqDpsTZHZBKNTcpPLdcqX+XWSEHNqkyNizKcF\n" +
                        "xH/wJodPhQLzHnPAOBIl34IaOx8r98/bAoTC/XQ87tnh8PK+ZgHyr9igvhuL/L3v\n" +
                        "EJT4iUu5AwGTFDtFRls03Le1BK2aVwf1e+tWatlbQhqxBuj9w8k0BoR/+eM9vdPI\n" +
                        "I7PvKE8UlqzD4CulHpFaKnltBPkZllf9TDI+Nmwx4JQ2kKBpOg==\n" +
                        "-----END CERTIFICATE-----\n" +
                        "\"",
                "Discover",
                R.drawable.ic_logo_discover);
        directoryServers.put(discover.getId(), discover);

        DirectoryServer jcb =  new DirectoryServer(
                "A000000065",
                null,
                "{\"kty\":\"RSA\",\"n\":\"y5PAzMFBQZCGEoFQD0hwTBctkVwmUH85avvF9FCs0aG0R9_ZgbZSQmChRGvklg_cJ-9FGFapWcjnnNDB2Y5hbEKorjxNvbqQIbsMLUw9ICeMY1pJbUuwOjpxgl8TxGcCKijdQZrqDxCIGgUl0rL4h1VAyrdyoeNprr9is7s3sRXf0E1D0VRM3iOwG3_qSk8OCb9iN6rIpZww0G7H8vAyEtoeI4sL_DGq8HMD9BpgX9nbhHDKwhdfJ6l1Rah-nCtvOzdeh7OIiqc1Kjvvh0cqoZ4K7lRhIf5si4inGMTpNc6KnaIHgWBfzZz0QF9xaMv5vXrnitOjT9EiAWmwanjoeQ\",\"e\":\"AQAB\"}",
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIDVzCCAj+gAwIBAgIBATANBgkqhkiG9w0BAQsFADBNMQswCQYDVQQGEwJKUDEW\n" +
                        "MBQGA1UEChMNSkNCIENvLiwgTHRkLjEmMCQGA1UEAxMdSkNCIERTIFJvb3QgQ0Eg\n" +
                        "RU1WIDMtRCBTZWN1cmUwHhcNMTgwMTA5MDIzOTMzWhcNMzYwMTA5MDIzOTMzWjBN\n" +
                        "MQswCQYDVQQGEwJKUDEWMBQGA1UEChMNSkNCIENvLiwgTHRkLjEmMCQGA1UEAxMd\n" +
                        "SkNCIERTIFJvb3QgQ0EgRU1WIDMtRCBTZWN1cmUwggEiMA0GCSqGSIb3DQEBAQUA\n" +
                        "A4IBDwAwggEKAoIBAQCmSll0tye7bZoLVu+fEMczcGKHmEVv6hFcDSjjiyl+O2yH\n" +
                        "l+uwtJQ3liRLb/c88a12OOtvitC8jPb2mRJu4F2RBjh+/k+DRuHO/FNRHp44aCF3\n" +
                        "L4gDKU456rHKr3Ue3WJnGum9Xb/X5POp5hNf0/KZIojtSbgmFLkzEaL+gFxuNPlC\n" +
                        "WSHa0P4wmZP97IAHh6qfGt15Al11qarpqwCjLSKsv9IxTCC80n6da5AWgb59k6pP\n" +
                        "dLRmVCWiz+zXziWSzQN6DHLGJpPWVN+Wk33Z05dS6AZa7VifMg31lCdFCt9FuPFx\n" +
                        "AJ++nWydNOQp/Pw31U47IOsrg97Ung6mytMWzjWRAgMBAAGjQjBAMA8GA1UdEwEB\n" +
                        "/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgHGMB0GA1UdDgQWBBTu+hXcLdA0GBsvzGca\n" +
                        "RnEKVakh3jANBgkqhkiG9w0BAQsFAAOCAQEAcUt8ELxW/wQwxDTKZFYF5slFrcjb\n" +
                        "WIeqpcb9rolrqsCmiFsT6IjdsvV+GA4c9WRCoqeFVE+BPiQytc4zuyxBKS8sipMn\n" +
                        "FyB23YkOTViP5WRv3QDCDcfYalPRJpt8TSrqS2Bw4khtVOc4qRlA5PgRtvKgRVKo\n" +
                        "zBAbzPOAHCZB+IcuRL4c5ioI/rp6bJTXupdevgVHoNdGpkSNcW7iaXq1r31dBop1\n" +
                        "8efVyY1jeQn+sYjSXBVNKKQCyfEXo5JXQTaWDVCPtX5p2M5tnQA5szv8gWkzpkqN\n" +
                        "O+1PGSIyLBJnl29N3wCTyIuRrVe6IHdRtb0ongrGA+tAUeU5sZXRR43gag==\n" +
                        "-----END CERTIFICATE-----",
                "JCB",
                R.drawable.ic_logo_jcb);
        directoryServers.put(jcb.getId(), jcb);

        DirectoryServer cb = new DirectoryServer(
                "A000000042",
                null,
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"n\":\"ukMGu1r2ikD5wvmkzRNbDl_JJAl2XElTysQbS942DWDessV9CulNKhF38ekXN2TAlY3GQkMDk8AnMuASvpJK9PwUU8uIA4hOVJ4W8D9MeXpUxL-_9fiIU8g2FULL1jXDueuOLb6F30gCLL6x2RZGGdm70MTeL5_xcOWTAQeIEscbcqzznq7y_CAfuJvowsQ2XGZoOG36Ug9yfQKg4mRpnNK2_TFCE3JwHgUCR_Ie89j3pLLnfxCkc000JTlQn2iCRb7oxk-UWVBWaXbEslmWpJeQM6RVYW8s-_0PderzzdReGnMEWD1kyuxl3CaGAB4OM_KN4AOiaccFIl3DuqRCnNc2rqrbbIQABFDNoSjVWP1EhMoUjYQKK6cRKtEQk5LzMjPLaEg4CrhHp1G-Yq9CCvokUvKt7KZ5SFRLeS0icxmUweRaaBZ3ZBDYdnnyUbolzcftVJmhbSZUFb0BHjam6JE_9X1DC43rtUyBDBuT_1OUDOZbjZjBGKuYLRy6c2yb\"}",
                "MIIF1zCCA7+gAwIBAgIQWJB/SNEdo8RcPOH6jDM87zANBgkqhkiG9w0BAQsFADBV\n"
                        + "MQswCQYDVQQGEwJGUjEZMBcGA1UEChMQQ2FydGVzIEJhbmNhaXJlczESMBAGA1UE\n"
                        + "CxMJM0RTIENCIENBMRcwFQYDVQQDEw5Sb290IDNEUyBDQiBDQTAeFw0xODA3MTky\n"
                        + "MjAwMDFaFw00ODA3MzEyMTU5MDBaMFUxCzAJBgNVBAYTAkZSMRkwFwYDVQQKExBD\n"
                        + "YXJ0ZXMgQmFuY2FpcmVzMRIwEAYDVQQLEwkzRFMgQ0IgQ0ExFzAVBgNVBAMTDlJv\n"
                        + "b3QgM0RTIENCIENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA1xwS\n"
                        + "HdcT04r5qk2zMDLmaUsraQYeAI/CEZPJ2KY9G8NdWxW9b5bsALlTXxNjzioC2Xj0\n"
                        + "kOLRLW5z5ZxT0OHeWfhRG5l6tff/K2UhUv/BzIYHYftmq0d70U9TpXrtzhEGhyPk\n"
                        + "lS1Yy7L6L41eAeSWGwPt/+4n4dTqMPcOHkw8f1M703P/5CZgdADGFkqmNoIiLJsN\n"
                        + "j5Y4mOGXzUGLmoAlBU+7BLNTVeNCTxL1Ujar8HzuW7iQ5yhK2IAWsIm+6wJWe76M\n"
                        + "pU0eKtZ6zGVjZIEE6CXAsfzWIVW1E1u9TfAPIezym/Ii4lIu0bPDnfM/+XeQACS6\n"
                        + "OX5M4P/sSVhBJzexUF9FAj4Q44NxAenxwdWxZL3ZT3+Nc/MSXblTdNAc8xcY+9on\n"
                        + "23s3eHced7W+nwSY/vnSOjsilkGpEtHS2yLDxMfbMSoCIhzSKcVPMxAw0MhVW8Ad\n"
                        + "2vggEn2VMM+HqTMmEHjzxZJvorYSuKkm/5aPpHLlLk4kapc13Wxfsh0dYnb7BCm5\n"
                        + "wy2T/SdE9kTk8MOQuIjchNJvPG4S3jLyDcfBAbMfsdcnRCRjXQtHwHGuHL3xj3Rl\n"
                        + "g5Q4uWg1t4tBAqfzHkxanQvI3NhbTGleW6I9los17zSWzyUVLbs7DDDT93Gnc5hR\n"
                        + "87bFRMxfrnFdwu9vxRyh3D2fxb5LHCvCZykgPaUCAwEAAaOBojCBnzAPBgNVHRMB\n"
                        + "Af8EBTADAQH/MBEGA1UdDgQKBAhLPw8MdE7YujBUBgNVHSAETTBLMEkGCCqBegFP\n"
                        + "BAEBMD0wOwYIKwYBBQUHAgEWL2h0dHBzOi8vM0RTQ0IucGtpLmNhcnRlcy1iYW5j\n"
                        + "YWlyZXMuY29tL3BvbGljaWVzMBMGA1UdIwQMMAqACEs/Dwx0Tti6MA4GA1UdDwEB\n"
                        + "/wQEAwIBBjANBgkqhkiG9w0BAQsFAAOCAgEASVGtiwWDtrFMrl9y6tPMY+gW45xB\n"
                        + "2yND9zJ1t9q0b3AUXT1U8PVF20o+Em32q5mL08o3twNwy+z68U4Zej3b4Mp2dYYJ\n"
                        + "Ac3kJmcCUOnpMuCLXu6pmItC1KpKTdei5bsnkxNdLnyv/Ujha4DfqMSeYCSe0KxG\n"
                        + "u01mEItE9grLScKek6nOONbzxyvJ1bp8pJGB+dkRmAMcOg6S8IsWPBERRXnBMLi0\n"
                        + "h8xtMdkwAPH8D3+IaglG8RMKof8J/7sqx70d9nEY4AKxxdg2XgPAVgiyN3qQrhWe\n"
                        + "yNWtzfJDOkp9aUTDW9oywvS5D9RS/fpcQpJU8s+5ttEqJyYwMag+DzE3/2DQzWHv\n"
                        + "v7d7HagjDHlaorDX6uO7ihPD5g1QN9j3aq1tGHyIaUKLPZuNmmGb1lz9mglCEwDL\n"
                        + "P9GIvY7hb3Kqpl+zWLjsYjA664+pUYsgSxZzboWs/nVTt27O527luFAmQ15qgcs+\n"
                        + "oSwDVwGpne0rcBmzpEVN/1JK+8xc6kXBtDZJnzwKhuGCdFZZhGpKcOHCyNWpTjkg\n"
                        + "XFs8+zBWnlu4Pd7lIIElpjd7LNR+/BWyEQdp2VkphMfaCialjP2SsW4eEFVvH0HU\n"
                        + "bdPaGznWlrvifb9itOMwaTtPhUcOvdDSeTJdVNkwjZ/E1s6aXsw9D66zSdyd7g4W\n"
                        + "0oLaaAmNidmomZo=",
                "Carte Bancaire",
                R.drawable.ic_logo_cb);
        directoryServers.put(cb.getId(), cb);

        DirectoryServer unionPay =  new DirectoryServer(
                "A000000333",
                null,
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"n\":\"wuRlVZUwD6W730Te77RvLKf8fqY_bSVmw2OKZQcfLiH1VDoPFRes5Z2WmAhA2JnGnnZ-WYRjC4n-CvaKHPGhH4LRVLXBDjNbY7vjN9DWJnji5DTM_DLkCaggt4819mJz06oHIKOCgXUSIVVLWsOYjkot1kmU6ln5kQgROJ2WPmcu0Ks3FSdb_FRGINoFOw6c_LM-JxFNcLOaq5l9bd3ScRbzf_sZgpY2BZtEK_GCKaBCup_aLCxQiPd2YHg4DwGA6ntpFf_OUxaUqRbgsacoWkfYaQb6mJiInvpRulmQNJ7L_EVLhefs4aBSL30jPplG58GI48wfnnn7DGFECN1txQ\"}",
                "-----BEGIN CERTIFICATE-----\n" +
                        "MIIE2TCCAsGgAwIBAgIQNKxHTPjyFWmPZvSg97mGvDANBgkqhkiG9w0BAQsFADBV\n" +
                        "MQswCQYDVQQGEwJDTjEwMC4GA1UECgwnQ2hpbmEgRmluYW5jaWFsIENlcnRpZmlj\n" +
                        "YXRpb24gQXV0aG9yaXR5MRQwEgYDVQQDDAtDRkNBIEFDUyBDQTAeFw0xNTA5Mjcw\n" +
                        "MjExMjNaFw0zNTA5MjIwMjExMjNaMFgxCzAJBgNVBAYTAkNOMTAwLgYDVQQKDCdD\n" +
                        "aGluYSBGaW5hbmNpYWwgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkxFzAVBgNVBAMM\n" +
                        "DkNGQ0EgQUNTIE9DQTMxMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA\n" +
                        "7mY3rHQfCJCRB0HVK9taITB8ZEGtOVElUH4ou3kB0dOWbACf5pCI9MSMndqOZAlj\n" +
                        "/djcAfwJ8gtW0j8STzsIDe+uoFnyxXEIwu0wb5JoumYSdFVWssa6Fu8UnoUFLBXR\n" +
                        "y7lbYmxcQlBVAoXjoVZuVldNJz/pV7pvDtFDCmnCyzo1OmH09yrsSz4lSQrNAJOL\n" +
                        "yGD0OmGI/lJX36grEYKteey8mspVcnTFF7/rDXeVXCNvTy774iW70ByalW2xfR3e\n" +
                        "Tr7XkXLTU9GE3JsbHxo5kf+jsfuPJM0qZFAEWHstFMDcSdGBy1VCyLWnH8xRPCmd\n" +
                        "M4EuyTfB3U30BI/ts46t1wIDAQABo4GhMIGeMB8GA1UdIwQYMBaAFBHheNM4IPrt\n" +
                        "69YjljCofbmZ21/3MA8GA1UdEwEB/wQFMAMBAf8wOwYDVR0fBDQwMjAwoC6gLIYq\n" +
                        "aHR0cDovL2NybC5jZmNhLmNvbS5jbi9hY3NyY2EvUlNBL2NybDEuY3JsMA4GA1Ud\n" +
                        "DwEB/wQEAwIBBjAdBgNVHQ4EFgQU4rQJy81hoXNKeX/xioML3bR+jB0wDQYJKoZI\n" +
                        "hvcNAQELBQADggIBAD+MkwGqVdv4x49yWoZ/CuIIGMRmhs3zvCG9XezkiFQDBw2u\n" +
                        "/bVvkJB2nAg2ECYFbUUU+lDNK6xuooRD0fKDuRT37aH2Ydvwy8B1aus2VJA+FKAt\n" +
                        "yrgX/T103LC3K0CJW7z72op8P5H0lyob8QQfRXuhYvz8K3DENwej4LO9H6lAfZUK\n" +
                        "/QMqeB3fnz+YZCc84quRtY/lbNdlz9Qh5Lf73zq/oWOUIXAzYktmx/cS3KeL9t+c\n" +
                        "Q3EW/qiHaxouNo0ioS6bRby17OW4h+5M0v/WnVddl17EbFySVh0ffcjQfuznjYVr\n" +
                        "wwR1JARC5QSs6cmxF4fHByZftTGqjIiN5ZlD0xHVTx2y1WHGmInUDa562sSMIVCc\n" +
                        "UWminQb4kBLCHBLm4j7mVrNG0GukjMkdmhh+K5YjZkAfET07tgtr13u2/Dgi0BQw\n" +
                        "h5VDZom2CVbzodXSfcQbsFRJEKrmeaAzmuksc6nHCbdxvcgeFLKfo3L5gFjttbLn\n" +
                        "dJswtPmjQCTMheQBSbHN8TpeN+Fpzuf9Y9oV+vOwfnCmhejakoNOuOt1Pl66phTg\n" +
                        "X/EgW+c/iNiIRcNlEY7ujJUEiXeP1W3VQLcvI24mSQB/n4C3NJhik84AHaz4WIPQ\n" +
                        "WZJktegihU6LSsnpop7scR519fmNysRprjdmnmBSrXc5s2E6HF6FdpPVErcE\n" +
                        "-----END CERTIFICATE-----",
                "UnionPay",
                R.drawable.ic_logo_unionpay);
        directoryServers.put(unionPay.getId(), unionPay);

        DirectoryServer sandbox =  new DirectoryServer(
                "SANDBOX_DS",
                "de7655be-3d6f-4802-9d68-c36a9d23e71c",
                "{\"kty\":\"RSA\",\"e\":\"AQAB\",\"kid\":\"de7655be-3d6f-4802-9d68-c36a9d23e71c\",\"n\":\"4Uko-Z2ESFV5IUXunK08ouSziFz_OfuRR9H4woBdMbAeyAq0-V5o36tCtiNVYgF2Oi1jBgmEIxIMH9y-W_Mn0OoiwzV7eQj4tc0q5RM9RzYEMoRCK-0YU4nFzRlDSFQOIPEkEWihPHujyY32qBDyMsl0ctlq5EN-F77u9wCvoxU9OLM3dlAE42dNrbrHWOnpeWg41kk63AUowZlA7QE52Tgd_hyaHAy4oQtgp1_-l-SPIAKIoAF-5Ibiss4Y1Wah1RSvDz69UMgHoqc_cvWG9kTPMtkFoIwW8ta2jhGzvhoNf2X1o2excBLKlWT3hIwGfnw8oYRDlINTZIuTGLc0cw\"}",
                "\"-----BEGIN CERTIFICATE-----\n" +
                        "MIID4zCCAsugAwIBAgIBATANBgkqhkiG9w0BAQsFADB7MQswCQYDVQQGEwJVUzEL\n" +
                        "MAkGA1UECBMCVE4xEDAOBgNVBAoTB01TSUdOSUExDDAKBgNVBAsTA1JORDEXMBUG\n" +
                        "A1UEAxMOTVNJR05JQSBSTkQgQ0ExJjAkBgkqhkiG9w0BCQEWF3BhdmxvLmx5c292\n" +
                        "QG1zaWduaWEuY29tMB4XDTE5MTExMzA3MzYwMFoXDTI5MTExMzA3MzYwMFowezEL\n" +
                        "MAkGA1UEBhMCVVMxCzAJBgNVBAgTAlROMRAwDgYDVQQKEwdNU0lHTklBMQwwCgYD\n" +
                        "VQQLEwNSTkQxFzAVBgNVBAMTDk1TSUdOSUEgUk5EIENBMSYwJAYJKoZIhvcNAQkB\n" +
                        "FhdwYXZsby5seXNvdkBtc2lnbmlhLmNvbTCCASIwDQYJKoZIhvcNAQEBBQADggEP\n" +
                        "ADCCAQoCggEBAPSn+PdwUVXYq5IQN+vrcxM3WfR5Xpgb3OpIRkka863duH0j3Uh/\n" +
                        "poaFxnp/j0dGbefYaKaXGZSFX/E3FWaAFGKHV2Lbt4uxYkJx4Fa2gXsBxqdOd4Li\n" +
                        "aqSRSZXPtYMqoMbCOQj4lqtthBNe5BDX6/1HDJELLo8sxnIyfwxgbome3s9e6Rpz\n" +
                        "p+M9XgOtfyuSzPhzY0bWeBrHDzPcKkxQgKZeywlgApCPPfoYEvBDfzGbNns4yA+v\n" +
                        "sqYGDcctplQceUG6EFN68qbmy3CzV8zQMHFkHqIJ/l1V5RlGT9b5QhNVhu4MJo//\n" +
                        "W8LaA6vdyyqPnS7Hbvp6JklkMVxJJhWl0t8CAwEAAaNyMHAwDwYDVR0TAQH/BAUw\n" +
                        "AwEB/zAdBgNVHQ4EFgQU443mM7cesLlNiq01jfVfyJ7Rh1gwCwYDVR0PBAQDAgEG\n" +
                        "MBEGCWCGSAGG+EIBAQQEAwIABzAeBglghkgBhvhCAQ0EERYPeGNhIGNlcnRpZmlj\n" +
                        "YXRlMA0GCSqGSIb3DQEBCwUAA4IBAQBOY7ETJ0MyrQ44MYNbkGI7fIij5oxM0In0\n" +
                        "Z4ZT5NCA1p3fJP/PV8oxONE+7ix1GlCw8RR59L2VQGkg4I2vSj0DHqpuPf3u86Fm\n" +
                        "gZtkhcF41dlWSic1B5oaA610iglITgu/gyZrC+r6RHGIKfyLX+u8YGc6WfI8g/ED\n" +
                        "aVQcnq/PZAEeZtBGiZdYxnIQhIOxV04nFmtOjSyyMt5NXMHFLHRnewSI6tojcFm2\n" +
                        "lm6WMZQXFqGyvkxjmPQXFFBCupAAPIkm0lIIvZqtvLOOqmU7et4Oy5pihyaHjg67\n" +
                        "cdmlv/p990e7YYfzdQSKezWrdwXW4EAGBTyuAZ67a5XCOUi17JZU\n" +
                        "-----END CERTIFICATE-----\"",
                "Sandbox DS",
                R.drawable.ic_logo_sandbox_ds);
        directoryServers.put(sandbox.getId(), sandbox);


        // Added after all the built-ins, so the config can add new servers or override a built-in
        // with the same ID. putAll throws NullPointerException if getDirectoryServers returns
        // null.
        directoryServers.putAll(configParameters.getDirectoryServers());

        // A single helper instance checks every entry, built-in and config-supplied alike, after
        // the map has been filled. A failing entry leaves the filled map in place while initialize
        // resets the state.
        ThreeDsCryptoHelper cryptoHelper = new ThreeDsCryptoHelper();
        for (Map.Entry<String, DirectoryServer> entry : directoryServers.entrySet()) {
            new StringBuilder().append("Validating directory server: ").append(entry.getValue().getId());
            // Checks the JWK text; an exception from this check, or from the certificate check
            // below, aborts the loop.
            cryptoHelper.validateJwkPublicKey(entry.getValue().getDsPublicKey());
            cryptoHelper.validateCertificate(entry.getValue().getCaCertificatePem());
        }
    }

    /**
     * Guard for the public calls that need a finished initialization. It throws during
     * INITIALIZING as well as UNINITIALIZED.
     */
    public final void checkInitialized() {
        if (InitializationState.INITIALIZED != initializationState) {
            // Before the first initialize, and after the reset, context is null. The exception
            // then has no message instead of failing on the resource lookup.
            throw new SDKNotInitializedException(context != null
                    ? context.getString(R.string.not_initialized_error_msg) : null, null);
        }
    }

    /**
     * Rejects null and empty IDs with the null-parameter message. A whitespace-only ID passes here
     * and fails later at the map lookup unless such a key was loaded.
     */
    public final void checkDirectoryServerId(String directoryServerID) {
        if (TextUtils.isEmpty(directoryServerID)) {
            throw new InvalidInputException(context.getString(R.string.parameter_null_error_msg,
                    "directoryServerID"));
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * Matches the exact toString form. "en_US" matches the English-US locale, while "en-US" or
     * "EN_us" match nothing and end in InvalidInputException. A null argument throws
     * NullPointerException from equals.
     */
    public final Locale parseLocale(String locale) {
        // The loop returns the first available locale whose toString equals the argument.
        Locale[] locales = Locale.getAvailableLocales();
        for (Locale candidate : locales) {
            if (locale.equals(candidate.toString())) {
                return candidate;
            }
        }
        // Reached only when no available locale matches. It uses this.context, which initialize
        // sets before calling this method.
        throw new InvalidInputException(this.context.getString(R.string.invalid_parameter_error_msg,
                "locale"));
    }

    /**
     * Returns null until initialization succeeds and after the single-argument reset.
     */
    public AttributeSet2 getSdkState() {
        return sdkState;
    }

    /**
     * Throws InvalidInputException naming messageVersion for any version that
     * MessageVersion.isSupported rejects. createTransaction calls it only for non-null versions.
     */
    public final void checkMessageVersion(final String messageVersion) {
        if (!MessageVersion.isSupported(messageVersion)) {
            throw new InvalidInputException(context.getString(R.string.invalid_parameter_error_msg,
                    "messageVersion"));
        }
    }

    /**
     * UNINITIALIZED changes to INITIALIZING synchronously inside initialize. INITIALIZING then
     * ends in INITIALIZED after device collection succeeds, or returns to UNINITIALIZED on a
     * directory server or collection error.
     */
    public enum InitializationState {

        UNINITIALIZED, INITIALIZING, INITIALIZED
    }

    /**
     * Result channel of the five-argument initialize; initializeWithConfig maps its two methods
     * onto the failure and success broadcasts.
     */
    public interface InitCallback {
        void onError(Exception initException);
        void onSuccess(List<Attribute> deviceInfo);
    }
}
