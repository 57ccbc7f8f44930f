package com.brirara.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.SecretKey;

import org.garmeza.threeds.core.AuthenticationRequestParameters;
import org.garmeza.threeds.core.ConfigParameters;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The 3-D Secure SDK: its start (device data gathered), a transaction's request parameters and the challenge messages' encryption. */
@RunWith(RobolectricTestRunner.class)
public class ThreeDsSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void initializeGathersTheDeviceDataAndATransactionEncryptsItForTheDirectoryServer() throws Exception {
        final AtomicReference<Intent> result = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent);
            }
        }, new IntentFilter(UsdkThreeDS2ServiceImpl.INITIALIZED_ACTION));
        ConfigParameters config = new ConfigParameters();
        config.setParameter(UsdkThreeDS2ServiceImpl.CONFIG_SECTION, UsdkThreeDS2ServiceImpl.DEVICE_INFO_EXCLUDE_LIST, "C011, C012");
        UsdkThreeDS2ServiceImpl service = new UsdkThreeDS2ServiceImpl();
        service.initializeWithConfig(app, config, null, null);
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(result.get().getBooleanExtra(UsdkThreeDS2ServiceImpl.EXTRA_SUCCESS, false));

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
        assertTrue(Arrays.asList(java.security.Security.getProviders()).stream().noneMatch(p -> "BC".equals(p.getName())));
    }
}
