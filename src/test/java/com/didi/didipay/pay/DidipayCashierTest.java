package com.didi.didipay.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.JsPromptResult;

import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.activity.DidipayShowResultActivity;
import com.didi.didipay.pay.activity.DidipayVerifyPwdActivity;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.view.DidipayMainView;
import com.didi.didipay.pay.view.DidipayPasswordView;
import com.didi.didipay.pay.view.widget.DidipayPasswordViewForCashier;
import com.didi.didipay.qrcode.DidipayQrCodeParam;
import com.didi.didipay.qrcode.DidipayQrSDK;
import com.didi.didipay.qrcode.net.DidipayQrHttpManager;
import com.didi.didipay.qrcode.net.response.DidipayQrBaseResponse;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.didipay.web.hybird.config.DidipayAncientCallbackToJS;
import com.didi.didipay.web.hybird.config.DidipayBridgeModule;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DiDi Pay's native cashier: the pay page, the password check, the result page and its web page. */
@RunWith(RobolectricTestRunner.class)
public class DidipayCashierTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static DDPSDKPayParams payParams() {
        DDPSDKPayParams params = new DDPSDKPayParams();
        params.merchant_id = "m1";
        params.prepay_id = "p1";
        params.out_trade_no = "o1";
        params.token = "t1";
        return params;
    }

    @Test
    public void payOpensTheCashierWhichShowsTheOrdersPayInfoAndReportsCancelOnClose() {
        List<String> outcome = new ArrayList<>();
        DidipayTask.getInstance().pay(app, payParams(), new DidipayTask.CallBack() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFailed() {
                outcome.add("failed");
            }

            @Override
            public void onCancel() {
                outcome.add("cancel");
            }
        });
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DidipayMainActivity.class.getName(), started.getComponent().getClassName());

        DidipayMainActivity page = Robolectric.buildActivity(DidipayMainActivity.class, started).setup().get();
        DidipayPayInfoResponse answer = new Gson().fromJson("{\"error_code\":0,\"data\":{\"order_info\":{\"body\":\"Ride\"},\"extra_info\":"
                + "{\"pay_info\":\"{12.50}\",\"pay_btn_desc\":\"Pay now\"},\"bank_card_list\":[{\"card_id\":\"c1\","
                + "\"dispay_name\":\"Bank 1234\",\"display_type\":\"1\",\"selected\":\"1\"}]}}", DidipayPayInfoResponse.class);
        DidipayEventBus.getInstance().post("didipay_event_tag_getpayinfo", answer);

        DidipayMainView mainView = (DidipayMainView) page.mainPresenter.getView();
        assertEquals(View.VISIBLE, mainView.contentLayout.getVisibility());
        assertEquals("12.50", mainView.amountView.getText().toString());
        assertEquals("Pay now", mainView.payButton.getText().toString());

        page.onBackPressed();
        assertEquals(List.of("cancel"), outcome);
        assertTrue(page.isFinishing());
    }

    @Test
    public void passwordCheckShowsTheAgreementRowWhenAskedAndReportsCancelWhenClosed() {
        List<DDPSDKCode> codes = new ArrayList<>();
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = "t1";
        DidipayPageSDK.verifyPwdNativeWithParams(app, params, (code, msg, map) -> codes.add(code));
        Intent started = shadowOf(app).getNextStartedActivity();
        DidipayVerifyPwdActivity page = Robolectric.buildActivity(DidipayVerifyPwdActivity.class, started).setup().get();
        assertTrue(page.presenter.getView() instanceof DidipayPasswordView);

        page.onBackPressed();
        assertEquals(List.of(DDPSDKCode.DDPSDKCodeCancel), codes);
        assertTrue(page.isFinishing());

        params.agreementParams = new DDPSDKAgreementParams();
        params.agreementParams.needOpenAgreement = "1";
        DidipayPageSDK.verifyPwdNativeWithParams(app, params, (code, msg, map) -> codes.add(code));
        DidipayVerifyPwdActivity withAgreement = Robolectric.buildActivity(DidipayVerifyPwdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(withAgreement.presenter.getView() instanceof DidipayPasswordViewForCashier);
    }

    @Test
    public void resultPageShowsThePaidResultAndAnswersSuccessWhenClosed() {
        List<DDPSDKCode> codes = new ArrayList<>();
        DidipayPageSDK.openResultPageWithParams(app, payParams(), (code, msg, map) -> codes.add(code));
        Intent started = shadowOf(app).getNextStartedActivity();
        DidipayShowResultActivity page = Robolectric.buildActivity(DidipayShowResultActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.resultView.getVisibility());

        DidipayResultInfoResponse paid = new Gson().fromJson("{\"error_code\":0,\"data\":{\"pay_info\":\"{9.90}\","
                + "\"trade_status\":\"SUCCESS\",\"order_info_list\":\"[]\"}}", DidipayResultInfoResponse.class);
        DidipayEventBus.getInstance().post("didipay_event_query", paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.resultView.getVisibility());
        assertTrue(codes.isEmpty());

        page.resultView.payButton.performClick();
        assertEquals(List.of(DDPSDKCode.DDPSDKCodeSuccess), codes);
        assertTrue(page.isFinishing());
    }

    @Test
    public void amountWithoutBracesIsSizedToItsLastDigitAndAnEmptyAmountBuildsEmptyText() {
        SpannableString plain = DidipayMoneyTextUtil.buildDefaultSpannable("9.90");
        AbsoluteSizeSpan[] spans = plain.getSpans(0, plain.length(), AbsoluteSizeSpan.class);
        assertEquals(4, plain.getSpanEnd(spans[0]));
        assertEquals("", DidipayMoneyTextUtil.buildSizedSpannableAlt("", 36).toString());
    }

    @Test
    public void webPageClosedWithoutAResultAnswersCancelWithTheSignFlowsCode() {
        List<DDPSDKCode> codes = new ArrayList<>();
        DidipayPageSDK.openNativeWeb(app, "https://pay.example/page", "t1", (code, msg, map) -> codes.add(code));
        Intent started = shadowOf(app).getNextStartedActivity();
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class, started).setup().get();

        page.onBackPressed();
        assertEquals(List.of(DDPSDKCode.DDPSDKCodeCancel), codes);
        assertEquals(DidipayWebActivity.KEY_RESULT_CANCEL, shadowOf(page).getResultCode());
        assertEquals(DDPSDKCode.DDPSDKCodeSuccess.getCode(), DidipayWebActivity.KEY_RESULT_SUCCESS);
    }

    @Test
    public void webPagesOldBridgeCallbackHandsTheTextToThePageAsItIs() {
        DidipayPageSDK.openNativeWeb(app, "https://pay.example/page", "t1", (code, msg, map) -> { });
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        new DidipayAncientCallbackToJS(page.webView, 3).onCallBack(1, "Card \"6222\" bound");
        assertEquals("javascript:DidiJSBridge.callback(3, 1 ,\"Card \\\"6222\\\" bound\");",
                shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void webPagesOldBridgeRunsNoMethodForAPageTheHybridSettingsDoNotTrust() {
        DidipayPageSDK.openNativeWeb(app, "https://pay.example/page", "t1", (code, msg, map) -> { });
        DidipayWebActivity page = Robolectric.buildActivity(DidipayWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        DidipayJSBridgeAdapter.export(DidipayJSBridgeAdapter.EXPORT_NAME, DidipayBridgeModule.class);
        List<JSONObject> handled = new ArrayList<>();
        ((DidipayBridgeModule) page.webView.getExportModuleInstance(DidipayBridgeModule.class))
                .addFunction("bindCard", new DidipayBridgeModule.Function() {
                    @Override
                    public JSONObject handle(JSONObject data) {
                        handled.add(data);
                        return null;
                    }
                });
        List<String> answers = new ArrayList<>();
        JsPromptResult result = new JsPromptResult(r -> answers.add(((JsPromptResult) r).getStringResult()));

        shadowOf(page.webView).getWebChromeClient().onJsPrompt(page.webView, "https://help.example/faq",
                "{\"method\":\"callHandler\",\"types\":[\"string\",\"object\",\"function\"],\"args\":[\"bindCard\",{},1]}",
                "", result);
        assertTrue(handled.isEmpty());
        assertEquals(List.of("please put this url into white list"), answers);
    }

    @Test
    public void pollingEndsOnAnAnswerButWaitsOutANetworkFailure() {
        List<String> seen = new ArrayList<>();
        DidipayQueryManager manager = DidipayQueryManager.getInstance();
        manager.setListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onSuccess(DidipayBaseResponse response) {
                seen.add("success");
            }

            @Override
            public void onFailed(int code, String msg) {
                seen.add("failed " + code);
            }

            @Override
            public void onError(int code, String msg) {
                seen.add("error " + code);
            }
        });
        DidipayBaseResponse refused = new DidipayBaseResponse();
        refused.error_code = 1021;
        manager.onPrepayResponse(refused);

        DidipayBaseResponse offline = new DidipayResultInfoResponse();
        offline.error_code = -1;
        manager.onQueryResponse(offline);
        manager.onQueryResponse(refused);
        assertEquals(List.of("failed 1021", "error 1021"), seen);
        manager.stopTimer();
    }

    @Test
    public void aQueryThatGotItsAnswerIsNoLongerPolling() {
        DidipayQueryManager manager = DidipayQueryManager.getInstance();
        manager.setListener(new DidipayQueryManager.DidipayQueryListener() {
            public void onSuccess(DidipayBaseResponse response) {}
            public void onFailed(int code, String msg) {}
            public void onError(int code, String msg) {}
        });
        manager.startQuery();
        assertTrue(DidipayQueryManager.isPolling());
        manager.onQueryResponse(new DidipayResultInfoResponse());
        assertFalse(DidipayQueryManager.isPolling());
        DidipayQueryManager.reset();
    }

    @Test
    public void eventBusHandsAListenerOnlyTheDataItsTypeTakes() {
        List<Object> got = new ArrayList<>();
        DidipayEventBus.OnEventListener<Boolean> flags = new DidipayEventBus.OnEventListener<Boolean>() {
            @Override
            public void onEvent(Boolean data) {
                got.add(data);
            }
        };
        DidipayEventBus.getInstance().register("didipay_test_event", flags);
        DidipayEventBus.getInstance().post("didipay_test_event", "not a flag");
        DidipayEventBus.getInstance().post("didipay_test_event", Boolean.TRUE);
        DidipayEventBus.getInstance().unregister("didipay_test_event", flags);
        DidipayEventBus.getInstance().post("didipay_test_event", Boolean.FALSE);
        assertEquals(List.of(Boolean.TRUE), got);
    }

    @Test
    public void aQrPayRequestThatCannotReachTheServerFailsWithCodeMinusOne() throws Exception {
        DidipayQrCodeParam host = new DidipayQrCodeParam();
        host.token = "token-1";
        DidipayQrSDK.openQrCodePay(app, host, null);
        DidipayQrHttpManager manager = DidipayQrHttpManager.getInstance();
        manager.init(app);
        final AtomicReference<String> answer = new AtomicReference<>();
        manager.queryPayStatus("qr-1", "pwd-1", new DidipayQrHttpManager.QrPayCallBack() {
            @Override
            public <T extends DidipayQrBaseResponse> void onResult(T response) {
                answer.set("result");
            }

            @Override
            public void onError(int code, String msg) {
                answer.set(code + ":" + msg);
            }
        });
        for (int i = 0; i < 400 && answer.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("-1:" + app.getString(com.didi.didipay.R.string.didipay_net_error), answer.get());
    }
}
