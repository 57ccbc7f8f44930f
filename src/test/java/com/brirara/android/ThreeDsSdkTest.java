package com.brirara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.mpgs.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.ByteUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.garmeza.threeds.core.AuthCallback;
import org.garmeza.threeds.core.AuthSpec;
import org.garmeza.threeds.core.AuthenticationRequestParameters;
import org.garmeza.threeds.core.ChallengeParameters;
import org.garmeza.threeds.core.ConfigParameters;
import org.garmeza.threeds.core.PurchaseInfo;
import org.garmeza.threeds.core.TransStatus;
import org.garmeza.threeds.core.exceptions.InvalidInputException;
import org.garmeza.threeds.core.exceptions.SDKNotInitializedException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The 3-D Secure SDK: its start (device data gathered), a transaction's request parameters, authenticate, the challenge screen and the challenge messages' encryption. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDsSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static UsdkThreeDS2ServiceImpl startedService(Application app) throws Exception {
        final AtomicReference<Intent> result = new AtomicReference<>();
        // the broadcast manager is one a process: the receiver goes once the answer is in
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(UsdkThreeDS2ServiceImpl.INITIALIZED_ACTION));
        ConfigParameters config = new ConfigParameters();
        config.setParameter(UsdkThreeDS2ServiceImpl.CONFIG_SECTION, UsdkThreeDS2ServiceImpl.DEVICE_INFO_EXCLUDE_LIST, "C011, C012");
        UsdkThreeDS2ServiceImpl service = new UsdkThreeDS2ServiceImpl();
        try {
            service.initializeWithConfig(app, config, null, null);
            for (int i = 0; i < 800 && result.get() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
        assertTrue(result.get().getBooleanExtra(UsdkThreeDS2ServiceImpl.EXTRA_SUCCESS, false));
        return service;
    }

    @Test
    public void initializeGathersTheDeviceDataAndATransactionEncryptsItForTheDirectoryServer() throws Exception {
        UsdkThreeDS2ServiceImpl service = startedService(app);

        // the gathered attributes: values under DD, excluded ones under DPNA with their reason
        JsonObject deviceData = JsonParser.parseString(new DeviceDataPayload.Builder(service.getSdkState()).build().toString()).getAsJsonObject();
        assertEquals("1.6", deviceData.get("DV").getAsString());
        assertEquals(android.os.Build.BRAND, deviceData.getAsJsonObject("DD").get("A044").getAsString());
        assertEquals("RE01", deviceData.getAsJsonObject("DPNA").get("C011").getAsString());

        TransactionImpl transaction = (TransactionImpl) service.createTransaction("A000000003", null);
        AuthenticationRequestParameters params = transaction.getAuthenticationRequestParameters();
        JWEHeader header = JWEObject.parse(params.getDeviceData()).getHeader();
        assertEquals(JWEAlgorithm.RSA_OAEP_256, header.getAlgorithm());
        assertEquals(EncryptionMethod.A128GCM, header.getEncryptionMethod());
        assertEquals("747da056-476c-4296-a7c4-7e853e235ef0", header.getKeyID());
        assertEquals("P-256", ((ECKey) JWK.parse(params.getSdkEphemeralPublicKey())).getCurve().getName());
        assertEquals("2.2.0", params.getMessageVersion());
    }

    @Test
    public void challengeMessagesUseOneHalfOfTheSharedKeyEachWay() throws Throwable {
        List<Provider> providers = Arrays.asList(Security.getProviders());
        ThreeDsCryptoHelper helper = new ThreeDsCryptoHelper();
        SdkEphemeralKeyPair sdk = helper.createEphemeralJwkPair();
        SdkEphemeralKeyPair acs = helper.createEphemeralJwkPair();
        String acsPublic = new String(acs.getPublicKey());
        ECKey acsKey = (ECKey) JWK.parse(new String(acs.getPrivateKey()));
        ECKey sdkKey = (ECKey) JWK.parse(new String(sdk.getPublicKey()));
        byte[] shared = helper.deriveSharedKey(acsKey.toECPrivateKey(), sdkKey.toECPublicKey(), "3DS_LOA_SDK_MSIG_020200_00790").getEncoded();

        // the SDK's request, readable with the first half
        String request = helper.encryptChallengeRequest("{\"messageType\":\"CReq\"}".getBytes(), acsPublic.getBytes(),
                sdk.getPrivateKey(), "acs-1", "3DS_LOA_SDK_MSIG_020200_00790");
        JWEObject sent = JWEObject.parse(request);
        assertEquals("acs-1", sent.getHeader().getKeyID());
        sent.decrypt(new DirectDecrypter(ByteUtils.subArray(shared, 0, shared.length / 2)));
        assertEquals("{\"messageType\":\"CReq\"}", sent.getPayload().toString());

        // the ACS's answer, sealed with the second half
        JWEObject answer = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128GCM), new Payload("{\"messageType\":\"CRes\"}"));
        answer.encrypt(new DirectEncrypter(ByteUtils.subArray(shared, shared.length / 2, shared.length / 2)));
        assertEquals("{\"messageType\":\"CRes\"}", helper.decryptServerResponse(answer.serialize().getBytes(),
                acsPublic.getBytes(), sdk.getPrivateKey(), "3DS_LOA_SDK_MSIG_020200_00790"));
        // the process keeps the providers it had, the platform's "BC" among them
        assertEquals(providers, Arrays.asList(Security.getProviders()));
    }

    /** A session whose ACS answered with a text challenge, sealed as the ACS seals it, under the given counter. */
    private static ChallengeSessionState textChallengeSession(String acsCounter) throws Throwable {
        ThreeDsCryptoHelper helper = new ThreeDsCryptoHelper();
        SdkEphemeralKeyPair sdk = helper.createEphemeralJwkPair();
        SdkEphemeralKeyPair acs = helper.createEphemeralJwkPair();
        ECKey acsKey = (ECKey) JWK.parse(new String(acs.getPrivateKey()));
        ECKey sdkKey = (ECKey) JWK.parse(new String(sdk.getPublicKey()));
        byte[] shared = helper.deriveSharedKey(acsKey.toECPrivateKey(), sdkKey.toECPublicKey(), "3DS_LOA_SDK_MSIG_020200_00790").getEncoded();

        ChallengeParameters params = new ChallengeParameters();
        params.setThreeDSServerTransactionId(UUID.randomUUID().toString());
        params.setAcsTransactionId(UUID.randomUUID().toString());
        ChallengeSessionState state = new ChallengeSessionState();
        state.setSdkTransactionId(UUID.randomUUID().toString());
        state.setChallengeParameters(params);
        state.setMessageVersion(MessageVersion.V2_2_0);
        state.setSdkEphemeralKeyPair(sdk);
        state.setAcsPublicKey(new String(acs.getPublicKey()));
        state.setChallengeExpirationTime(System.currentTimeMillis() + 300000);
        String cres = "{\"messageType\":\"CRes\",\"messageVersion\":\"2.2.0\",\"sdkTransID\":\"" + state.getSdkTransactionId()
                + "\",\"threeDSServerTransID\":\"" + params.getThreeDSServerTransactionId() + "\",\"acsTransID\":\"" + params.getAcsTransactionId()
                + "\",\"acsCounterAtoS\":\"" + acsCounter + "\",\"challengeCompletionInd\":\"N\",\"acsUiType\":\"01\",\"challengeInfoHeader\":\"Enter the code\","
                + "\"challengeInfoLabel\":\"Code\",\"challengeInfoText\":\"We sent a code to your phone\",\"submitAuthenticationLabel\":\"Submit\"}";
        JWEObject answer = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128GCM), new Payload(cres));
        answer.encrypt(new DirectEncrypter(ByteUtils.subArray(shared, shared.length / 2, shared.length / 2)));
        state.setActualChallengeResponse(answer.serialize());
        return state;
    }

    @Test
    public void theChallengeScreenShowsTheAcssTextChallenge() throws Throwable {
        ChallengeSessionState state = textChallengeSession("000");
        ChallengeActivity activity = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent(app, ChallengeActivity.class).putExtra("transactionContext", state)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter the code", ((TextView) activity.findViewById(R.id.info_header)).getText().toString());
        assertEquals("We sent a code to your phone", ((TextView) activity.findViewById(R.id.info_text)).getText().toString());
        assertEquals(1, state.getSdkCounterAtoS());
    }

    @Test
    public void anAnswerOutOfCounterEndsTheChallengeWithARuntimeError() throws Throwable {
        final AtomicReference<Intent> finished = new AtomicReference<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.set(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("challengesFinished"));
        ChallengeActivity activity;
        try {
            activity = Robolectric.buildActivity(ChallengeActivity.class,
                    new Intent(app, ChallengeActivity.class).putExtra("transactionContext", textChallengeSession("001"))).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
        assertEquals(TransactionResult.RUNTIME_ERROR.toString(), finished.get().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTimedOutChallengeRequestReportsTheConnectionFailureCode() throws Throwable {
        final AtomicReference<Intent> finished = new AtomicReference<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.set(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("challengesFinished"));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            new ChallengeFlow(host, textChallengeSession("000")).requestCallback.onTimeout(new IOException("read timed out"));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        }
        assertEquals(TransactionResult.RUNTIME_ERROR.toString(), finished.get().getStringExtra("result"));
        assertEquals(Error.SYSTEM_CONNECTION_FAILURE.getCode(), finished.get().getStringExtra("error_code"));
    }

    @Test
    public void theProgressDialogGoesWhenTheRequestFailsWithTheAppInTheBackground() throws Throwable {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChallengeFlow flow = new ChallengeFlow(host.get(), textChallengeSession("000"));
        flow.showProgressDialog();
        // the user leaves the app: the screen stops and, as the system does then, its window is hidden
        host.pause().stop();
        host.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        flow.requestCallback.onError(new IOException("read timed out"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flow.progressDialog.isShowing());
    }

    @Test
    public void anEmptySelectOptionIsAFormatErrorOfTheChallengeResponse() {
        ChallengeResponse response = (ChallengeResponse) ProtocolMessage.parse("{\"messageType\":\"CRes\",\"messageVersion\":\"2.2.0\","
                + "\"acsUiType\":\"02\",\"challengeSelectInfo\":[{\"mobile\":\"Phone\"},{}]}");
        assertTrue(response.checkFieldFormats(null).getErrorReasons().contains("challengeSelectInfo"));
    }

    @Test
    public void aStartWithoutConfigLeavesTheServiceFreeToStartAgain() {
        UsdkThreeDS2ServiceImpl service = new UsdkThreeDS2ServiceImpl();
        assertThrows(SDKNotInitializedException.class, () -> service.createTransaction("A000000003", null));
        assertThrows(InvalidInputException.class, () -> service.initializeWithConfig(app, null, null, null));
        assertEquals(UsdkThreeDS2ServiceImpl.InitializationState.UNINITIALIZED, service.initializationState);
    }

    @Test
    public void authenticateAsksTheServerForTheCardsVersionsAndReportsItsAnswer() throws Exception {
        final AtomicReference<String> authRequest = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/versions", exchange -> answer(exchange,
                "{\"directoryServers\":[{\"directoryServerID\":\"A000000003\",\"threeDSServerTransID\":\"srv-1\",\"messageVersion\":\"2.2.0\"}]}"));
        server.createContext("/auth", exchange -> {
            authRequest.set(new String(readAll(exchange.getRequestBody()), "UTF-8"));
            answer(exchange, "{\"threeDSServerTransID\":\"srv-2\",\"transStatus\":\"A\"}");
        });
        server.start();
        try {
            UsdkThreeDS2ServiceImpl service = startedService(app);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            AuthSpec spec = new AuthSpec();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            spec.setActivity(host);
            spec.setCardId("card-1");
            spec.setPaymentAuthentication(true);
            spec.setSupportedVersionsUrl(base + "/versions");
            spec.setAuthUrl(base + "/auth");
            spec.setAuthorizationHeaders(new HashMap<String, String>());
            spec.setPurchaseInfo(new PurchaseInfo("1000", "978", "2", "20261214060000"));
            final AtomicReference<String> outcome = new AtomicReference<>();
            service.authenticate(spec, new AuthCallback() {
                @Override
                public void onAuthenticationSucceeded(String id, TransStatus status) {
                    outcome.set("succeeded " + id + " " + status);
                }

                @Override
                public void onAuthenticationResult(String id, TransStatus status) {
                    outcome.set("result " + id + " " + status);
                }

                @Override
                public void onAuthenticationStatus(String id, TransStatus status) {
                    outcome.set("status " + id + " " + status);
                }

                @Override
                public void onAuthenticationCancelled(String id) {
                    outcome.set("cancelled " + id);
                }

                @Override
                public void error(String id, Exception error) {
                    outcome.set("error " + error);
                }
            });
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(AuthActivity.class.getName(), opened.getComponent().getClassName());
            AuthActivity screen = Robolectric.buildActivity(AuthActivity.class, opened).setup().get();
            for (int i = 0; i < 800 && outcome.get() == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // an attempted authentication (A) counts as authenticated for the caller
            assertEquals("succeeded srv-2 Y", outcome.get());
            JsonObject params = JsonParser.parseString(authRequest.get()).getAsJsonObject().getAsJsonObject("authenticationRequestParameters");
            assertEquals("01", params.get("messageCategory").getAsString());
            assertEquals("srv-1", params.get("supportedVersionsThreeDSServerTransID").getAsString());
            assertTrue(screen.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
