package com.didi.payment.paymethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.creditcard.global.activity.GlobalCreditCardAddActivity;
import com.didi.payment.creditcard.global.constant.GlobalBindType;
import com.didi.payment.creditcard.global.model.SignCardParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.paymethod.open.DidiSignFactory;
import com.didi.payment.paymethod.open.param.SignParam;
import org.robolectric.shadows.ShadowActivity;
import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.global.IGlobalPayMethodModel;
import com.didi.payment.paymethod.server.global.request.SignCancelReq;
import com.didi.payment.paymethod.server.global.request.SignPollingQueryReq;
import com.didi.payment.paymethod.server.global.request.SignReq;
import com.didi.payment.paymethod.server.global.response.SignCancelResp;
import com.didi.payment.paymethod.server.global.response.SignPollingQueryResp;
import com.didi.payment.paymethod.server.global.response.SignResultResp;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.sign.channel.impl.AliPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.BasePayImpl;
import com.didi.payment.paymethod.sign.channel.impl.DidiCreditPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.QQPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.WXPayImpl;
import com.didi.payment.paymethod.sign.channel.impl.WXZFFPayImpl;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;
import com.didi.payment.paymethod.sign.channel.paypay.activity.PayPaySignWebActivity;
import com.didi.payment.paymethod.sign.channel.paypay.presenter.PayPaySignWebPresenter;
import com.didi.payment.paymethod.util.PollingUtil;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.analysis.AnalysisActivityListener;
import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** Signing a pay method: the sign server's answers and the linked account's page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSignTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Status polls the sign server was asked for. */
    private final List<Integer> polls = new ArrayList<>();

    /** A sign server that answers every sign request with the given error number. */
    private ISignModel answering(final int errNo) {
        return new ISignModel() {
            @Override
            public void sign(int channelId, int bindType, String appId, String returnUrl, String signScene,
                             RpcService.Callback<SignResult> callback) {
                SignResult result = new SignResult();
                result.errNo = errNo;
                result.errMsg = "server says " + errNo;
                callback.onSuccess(result);
            }

            @Override
            public void pollSignStatus(int channelId, int pollingTimes, int actionType, String signScene,
                                       RpcService.Callback<SignStatus> callback) {
                polls.add(pollingTimes);
            }

            @Override
            public void querySignStatus(RpcService.Callback<SignStatus> callback) {
            }

            @Override
            public void cancelSign(int channelId, int actionType, String signScene,
                                   RpcService.Callback<SignCancelResult> callback) {
            }
        };
    }

    private List<Object> sign(SignHelper helper) {
        final List<Object> got = new ArrayList<>();
        helper.sign(133, 1, new SignHelper.SignResultCallback() {
            @Override
            public void onSuccess(SignResult result) {
                got.add(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                got.add(errorCode);
                got.add(errorMsg);
            }
        });
        return got;
    }

    @Test
    public void theSignServersAnswerBecomesTheCallersCode() {
        SignHelper helper = new SignHelper(context);
        helper.model = answering(10608);
        List<Object> got = sign(helper);
        assertEquals(1, got.get(0));
        assertEquals(context.getString(R.string.paymethod_dialog_has_signed), got.get(1));

        helper.model = answering(101);
        assertEquals(-4, sign(helper).get(0));

        helper.model = answering(0);
        assertTrue(sign(helper).get(0) instanceof SignResult);

        // Once released, a late answer reaches nobody.
        helper.released = true;
        assertTrue(sign(helper).isEmpty());
    }

    @Test
    public void thePayPalPageShowsTheAccountAndAsksBeforeRemovingIt() {
        Intent intent = new Intent(context, PayPalSignDetailActivity.class)
                .putExtra(PayPalSignDetailActivity.EXTRA_EMAIL, "rider@example.com");
        FragmentActivity page = Robolectric.buildActivity(PayPalSignDetailActivity.class, intent).setup().get();
        assertEquals("rider@example.com",
                ((TextView) page.findViewById(R.id.tv_email)).getText().toString());

        page.findViewById(R.id.tv_right).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("tag"));
    }

    /** What a sign channel told its caller. */
    private static SignCallback recording(final List<Object> got) {
        return new SignCallback() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFailure(int code, String message, String data) {
                got.add(code);
                got.add(message);
                got.add(data);
            }
        };
    }

    @Test
    public void anAlipaySignWithoutAlipayTellsTheCallerWhereToGetIt() throws Exception {
        AliPayImpl channel = new AliPayImpl(context);
        SignResult answer = new SignResult();
        answer.downLoadUrl = "https://alipay.example/download";
        List<Object> got = new ArrayList<>();
        channel.signCallback = recording(got);
        AliPayImpl.handleSignResult(channel, answer);
        channel.release();

        assertEquals(-6, got.get(0));
        assertEquals(context.getString(R.string.paymethod_dialog_alipay_not_install), got.get(1));
        assertEquals("https://alipay.example/download", new JSONObject((String) got.get(2)).getString("url"));
    }

    @Test
    public void aWechatOrQqSignWithoutTheAppStaysFailedWhenThePageComesBack() {
        for (BasePayImpl channel : new BasePayImpl[]{
                new WXZFFPayImpl(context), new WXPayImpl(context), new QQPayImpl(context)}) {
            channel.signHelper.model = answering(0);
            SignParam param = new SignParam();
            param.channelId = channel.channelType;
            List<Object> got = new ArrayList<>();
            // Neither app is installed here, so the check fails and the user comes back to the page.
            channel.sign(null, param, recording(got));
            channel.onActivityResume();
            channel.release();

            assertEquals(channel + ": " + got, 3, got.size());
            assertTrue(channel + ": " + got, (Integer) got.get(0) < 0);
            assertTrue(channel + ": " + polls, polls.isEmpty());
        }
    }

    @Test
    public void anAlipayCancelStaysOnAlipaysContractWhenAnotherChannelIsMadeAfterIt() {
        AliPayImpl alipay = new AliPayImpl(context);
        DidiCreditPayImpl credit = new DidiCreditPayImpl(context);
        final List<String> asked = new ArrayList<>();
        alipay.signHelper.model = (ISignModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISignModel.class}, (proxy, method, args) -> {
                    asked.add(method.getName() + " " + args[0]);
                    return null;
                });
        alipay.cancelSign(0, "", null);
        alipay.release();
        credit.release();
        assertEquals("[cancelSign 134]", asked.toString());
    }

    @Test
    public void aSignStillPollingStopsInTheBackgroundAndPollsAgainWhenTheAppComesBack() throws Exception {
        // Omega registers its activity listener once per app; this test's app is a new one, and
        // activities of earlier tests in this JVM were never stopped.
        OmegaConfig.IS_INIT = false;
        Field started = AnalysisActivityListener.class.getDeclaredField("sStartedCount");
        started.setAccessible(true);
        started.setInt(null, 0);
        Omega.init(context);

        AliPayImpl channel = new AliPayImpl(context);
        channel.signHelper.model = answering(0);
        List<Object> got = new ArrayList<>();
        channel.signCallback = recording(got);
        PollingUtil.STATE.currentState = PollingUtil.STATE.POLLING;

        try {
            ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertTrue(AnalysisActivityListener.isAppIn());
            assertEquals("success", got.get(0));
            assertEquals(1, polls.size());
            assertNotNull(channel.signHelper.pollingTimer);

            page.pause().stop();
            assertTrue(!AnalysisActivityListener.isAppIn());
            assertNull(channel.signHelper.pollingTimer);
        } finally {
            channel.release();
            PollingUtil.STATE.currentState = "";
            // Later tests in this JVM see Omega as not yet started, as in a new process.
            OmegaConfig.IS_INIT = false;
        }
    }

    @Test
    public void aPayPaySignPagePollsAtItsBackUrlAndEndsAsDoneOnceSigned() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<Integer> results = new ArrayList<>();
        PayPaySignWebActivity.launch(host, "https://paypay.example/sign", "https://pay.example/back", 10, 5,
                new ActivityLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        results.add(resultCode);
                    }
                });
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        PayPaySignWebActivity page = Robolectric.buildActivity(PayPaySignWebActivity.class, started).setup().get();
        ((PayPaySignWebPresenter) page.presenter).model = new IGlobalPayMethodModel() {
            @Override
            public void pollSignStatus(SignPollingQueryReq req, RpcService.Callback<SignPollingQueryResp> callback) {
                SignPollingQueryResp resp = new SignPollingQueryResp();
                resp.status = SignPollingQueryResp.STATUS_SIGNED;
                resp.hintMsg = "linked";
                callback.onSuccess(resp);
            }

            @Override
            public void sign(SignReq req, RpcService.Callback<SignResultResp> callback) {
            }

            @Override
            public void cancelSign(SignCancelReq req, RpcService.Callback<SignCancelResp> callback) {
            }
        };
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("https://paypay.example/sign", web.getLastLoadedUrl());
        assertTrue(!page.isFinishing());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://pay.example/back?state=ok"));
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aCardSignOpensTheGlobalAddPageAndHandsItsResultToTheCaller() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignParam param = new SignParam();
        param.channelId = 150;
        param.globalCreditCardParam = new DidiGlobalAddCardData.AddCardParam();
        param.globalCreditCardParam.bindType = DidiGlobalAddCardData.TYPE_PAY;
        param.globalCreditCardParam.orderId = "o-1";
        final List<Object> got = new ArrayList<>();
        DidiSignFactory.createSignApi().sign(host, param, new SignCallback() {
            @Override
            public void onSuccess() {
                got.add("success");
            }

            @Override
            public void onFailure(int code, String message, String data) {
                got.add(code);
                got.add(data);
            }
        });

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(GlobalCreditCardAddActivity.class.getName(), started.intent.getComponent().getClassName());
        SignCardParam handed = (SignCardParam) started.intent.getSerializableExtra("SIGN_PARAM");
        // The open API numbers its bind types apart from the page's.
        assertEquals(GlobalBindType.TYPE_PAY, handed.bindType);
        assertEquals("o-1", handed.orderId);

        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("payToken", "tok").putExtra("channelId", 150));
        assertEquals(0, got.get(0));
        assertEquals("tok", new JSONObject((String) got.get(1)).getString("payToken"));
    }
}
