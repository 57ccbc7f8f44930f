package com.didi.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.security.crypt.CryptManager;
import com.didi.security.utils.ScreenshotMonitor;
import com.didi.security.wireless.DAQUtils;
import com.didi.security.wireless.adapter.ISecurityInfo;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didichuxing.foundation.net.http.SimpleHttpHeader;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didi.security.wireless.DowngradeConfig;
import com.didi.security.wireless.DowngradeConfigHelper;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didichuxing.security.ocr.doorgod.ui.DoorGodFailedFragment;
import com.zensatra.wsgbackup.WsgQuiet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The wireless security module: database keys, URL signatures and what a mode lets it collect. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WirelessSecurityTest {

    /** The screenshot monitor's start time is static: it is put back after each test. */
    @Rule
    public final RestoredStatics screenshotStart = new RestoredStatics(ScreenshotMonitor.class, "startTime");

    /** The verify SDK keeps the application it starts with: it is put back after each test. */
    @Rule
    public final RestoredStatics verifySdk = new RestoredStatics(
            com.didichuxing.security.hmverify.HMVerifySDK.class, "appContext");

    @Test
    public void theSliderCheckEndsWithThePagesResultOrAsCancelledWhenLeft() {
        Application app = RuntimeEnvironment.getApplication();
        com.didichuxing.security.hmverify.HMVerifySDK.appContext = null; // an earlier test's application may be kept
        com.didichuxing.security.hmverify.HMVerifySDK.init(app);
        com.didichuxing.security.hmverify.slider.HMSliderVerifyParam param =
                new com.didichuxing.security.hmverify.slider.HMSliderVerifyParam();
        param.bizAppId = "app1";
        param.sceneId = "login";
        param.lang = "zh-CN";
        com.didichuxing.security.hmverify.HMVerifySDK.tokenCache.put("app1_login", "tok-1");
        List<String> results = new ArrayList<>();
        com.didichuxing.security.hmverify.HMVerifySDK.startVerify(param,
                data -> results.add(data.getCode() + " " + data.getTicket()));
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getDataString(), opened.getDataString().endsWith("?appid=tok-1&userLanguage=zh-CN"));
        com.didichuxing.security.hmverify.slider.HMSliderVerifyAct screen = Robolectric
                .buildActivity(com.didichuxing.security.hmverify.slider.HMSliderVerifyAct.class, opened).setup().get();
        try {
            new com.didichuxing.security.hmverify.slider.HMSliderVerifyModule(screen.getWebView())
                    .verifyResult(new JSONObject().put("code", 100000).put("ticket", "t-ok"), null);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        assertTrue(screen.isFinishing());

        com.didichuxing.security.hmverify.HMVerifySDK.startVerify(param,
                data -> results.add(data.getCode() + " " + data.getTicket()));
        Robolectric.buildActivity(com.didichuxing.security.hmverify.slider.HMSliderVerifyAct.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().destroy();
        assertEquals(java.util.Arrays.asList("100000 t-ok",
                com.didichuxing.security.hmverify.slider.HMSliderVerifyAct.CODE_CANCELED + " null"), results);
        com.didichuxing.security.hmverify.HMVerifySDK.tokenCache.clear();
    }

    @Test
    public void keysAndSignaturesAreStablePerInstallAndDifferPerInput() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecurityWrapper.x(context, SecurityWrapper.uMode.COM);
        String key = SecurityWrapper.u("42");
        assertEquals(key, SecurityWrapper.u("42"));
        assertNotEquals(key, SecurityWrapper.u("43"));
        assertNotEquals(key, SecurityWrapper.getSecretKey("42"));
        assertEquals(SecurityWrapper.a("https://x/y"), SecurityWrapper.wsgEnv("https://x/y"));
        assertFalse(SecurityWrapper.a("https://x/y").isEmpty());
    }

    @Test
    public void deviceIdIsCollectedOnlyAfterAgreement() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecurityWrapper.x(context, SecurityWrapper.uMode.UNCOM);
        assertFalse(new JSONObject(SecurityWrapper.collect("open")).has("deviceId"));
        SecurityWrapper.x(context, SecurityWrapper.uMode.COM);
        JSONObject json = new JSONObject(SecurityWrapper.collect("open"));
        assertTrue(json.has("deviceId"));
        assertEquals("open", json.getString("event"));
        JSONObject withData = new JSONObject(SecurityWrapper.collect("bluetooth", "{\"scene\":\"carface\"}"));
        assertEquals("carface", withData.getJSONObject("data").getString("scene"));
    }

    @Test
    public void quietCheckSummarisesTheDeviceOnceAndEncodesItReversibly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(WsgQuiet.init(context));
        for (int i = 0; i < 200 && !WsgQuiet.initFinished; i++) {
            Thread.sleep(10);
        }
        assertTrue(WsgQuiet.initFinished);
        JSONObject result = new JSONObject(WsgQuiet.getInitResult());
        assertEquals("0", result.getString("a4"));
        for (String key : new String[] {"a1", "a2", "a3", "a5"}) {
            assertTrue(key, result.has(key));
        }
        byte[] encoded = android.util.Base64.decode(WsgQuiet.getStatusText(true), 0);
        for (int i = 0; i < encoded.length; i++) {
            encoded[i] ^= 7;
        }
        assertEquals(WsgQuiet.getInitResult(), new String(encoded));
    }

    @Test
    public void doorGodFailurePageOffersRecaptureAndHoldsTheBackKey() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        DoorGodFailedFragment page = DoorGodFailedFragment.newInstance("拍摄失败", "请对准证件", null);
        StringBuilder picked = new StringBuilder();
        page.callback = new DoorGodFailedFragment.Callback() {
            @Override
            public void onRecapture() {
                picked.append("recapture");
            }

            @Override
            public void onIknow() {
                picked.append("iknow");
            }
        };
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("拍摄失败", ((TextView) page.getView().findViewById(
                com.didichuxing.security.ocr.R.id.fail_title)).getText().toString());
        page.recaptureButton.performClick();
        assertEquals("recapture", picked.toString());
        page.getView().requestFocus();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(page.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void cryptManagerReadsBackWhatItCipheredAndNeedsItsCredentials() {
        CryptManager crypt = new CryptManager(null, null);
        String key = "omega-key";
        String sealed = crypt.encryptStringWithKey("event:42", key);
        assertNotEquals("event:42", sealed);
        assertEquals("event:42", crypt.decryptString(sealed,
                android.util.Base64.encodeToString(key.getBytes(), android.util.Base64.NO_WRAP)));
        assertNull(crypt.encryptString("event:42"));
        assertNotEquals(null, new CryptManager("app", "secret").encryptString("event:42"));
    }

    @Test
    public void downgradeConfigIsDeliveredOnceAndDefaultsWithoutAGateway() throws Exception {
        final java.util.List<DowngradeConfig> got = new java.util.concurrent.CopyOnWriteArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        DowngradeConfigHelper.requestConfig(context, got::add);
        DowngradeConfigHelper.requestConfig(context, got::add);
        Thread.sleep(2500);
        assertEquals(1, got.size());
        assertFalse(got.get(0).zeroState || got.get(0).oneState);
    }

    @Test
    public void collectorsReadTheUserTheHostHandedIn() {
        SecurityWrapper.c(RuntimeEnvironment.getApplication(), new ISecurityInfo() {
            @Override public void onInit(int code) { }
            @Override public String getUid() { return "u7"; }
            @Override public String getPhone() { return "13800000000"; }
            @Override public String getTicket() { return "t1"; }
        });
        assertEquals("u7", DAQUtils.getUserId());
        assertEquals("13800000000", DAQUtils.getUserPhone());
        assertEquals("t1", DAQUtils.getTicket());
    }

    @Test
    public void screenshotTimeIsReportedRelativeToTheStart() throws Exception {
        ScreenshotMonitor monitor = ScreenshotMonitor.getInstance();
        assertEquals(0L, new JSONObject(monitor.toJsonString()).getLong("Screenshot2StartTime"));
        ScreenshotMonitor.startTime = 1000L;
        ScreenshotMonitor.onScreenshotCaptured(monitor, 13000L);
        assertEquals(12000L, new JSONObject(monitor.toJsonString()).getLong("Screenshot2StartTime"));
    }

    @Test
    public void requestsGoOutSignedForTheirUrl() throws Exception {
        SecurityWrapper.x(RuntimeEnvironment.getApplication(), SecurityWrapper.uMode.COM);
        final HttpRpcRequest[] sent = new HttpRpcRequest[1];
        new SignInterceptor().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
            @Override
            public HttpRpcRequest getRequest() {
                return new HttpRpcRequest.Builder().get("https://x/y?a=1").addHeader("wsgenv", "old").build();
            }

            @Override
            public HttpRpcResponse proceed(HttpRpcRequest request) {
                sent[0] = request;
                return null;
            }
        });
        assertEquals(SecurityWrapper.a("https://x/y?a=1"), sent[0].getHeader("wsgenv"));
        assertEquals(1, sent[0].getHeaders().size());
    }

    @Test
    public void requestsCarryTheSignedInUsersTicketUnlessTheyHaveOne() throws Exception {
        SecurityWrapper.c(RuntimeEnvironment.getApplication(), new ISecurityInfo() {
            @Override public void onInit(int code) { }
            @Override public String getUid() { return "u7"; }
            @Override public String getPhone() { return ""; }
            @Override public String getTicket() { return "t1"; }
        });
        final List<HttpRpcRequest> sent = new ArrayList<>();
        for (final HttpRpcRequest request : new HttpRpcRequest[]{
                new HttpRpcRequest.Builder().get("https://x/a").build(),
                new HttpRpcRequest.Builder().get("https://x/b").addHeader("ticket", "own").build()}) {
            new AuthInterceptor().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
                @Override public HttpRpcRequest getRequest() { return request; }
                @Override public HttpRpcResponse proceed(HttpRpcRequest r) { sent.add(r); return null; }
            });
        }
        assertEquals("t1", sent.get(0).getHeader("ticket"));
        assertEquals("own", sent.get(1).getHeader("ticket"));
        assertEquals(1, sent.get(1).getHeaders().size());
    }

    @Test
    public void aChallengedRequestIsSentOnceMoreWithThisInstallsAnswer() throws Exception {
        SecurityWrapper.x(RuntimeEnvironment.getApplication(), SecurityWrapper.uMode.COM);
        final List<HttpRpcRequest> sent = new ArrayList<>();
        final HttpRpcRequest request = new HttpRpcRequest.Builder().get("https://x/c").build();
        HttpRpcResponse response = new DiChallengeInterceptor().intercept(new RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>() {
            @Override public HttpRpcRequest getRequest() { return request; }
            @Override public HttpRpcResponse proceed(HttpRpcRequest r) {
                sent.add(r);
                // The gateway challenges every request, answered or not: only one answer is sent.
                return new HttpRpcResponse(r, sent.size() == 1 ? 403 : 200, "", Collections.singletonList(
                        new SimpleHttpHeader("wsgchallenge", "n" + sent.size())), null);
            }
        });
        assertEquals(2, sent.size());
        assertNull(sent.get(0).getHeader("wsgchallenge"));
        assertEquals(SecurityWrapper.answerChallenge("n1"), sent.get(1).getHeader("wsgchallenge"));
        assertFalse(sent.get(1).getHeader("wsgchallenge").isEmpty());
        assertEquals(200, response.getStatus());
    }
}
