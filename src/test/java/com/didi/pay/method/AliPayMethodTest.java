package com.didi.pay.method;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The Hummer cashier's Alipay and WeChat payments: without the payers' apps nothing is paid. */
@RunWith(RobolectricTestRunner.class)
public class AliPayMethodTest {

    @Test
    public void anAlipayAnswerThatNeverCameIsAFailedPayment() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayMethod method = new AliPayMethod(128, page);
        List<Integer> results = new ArrayList<>();
        method.callback = (code, msg, data) -> results.add(code);
        method.handleSdkResult("app_id=2021&biz_content={}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), results);
    }

    @Test
    public void anAlipayPaymentFromOutsideAPageIsAFailedPayment() {
        AliPayMethod method = new AliPayMethod(128, RuntimeEnvironment.getApplication());
        List<Integer> results = new ArrayList<>();
        method.callback = (code, msg, data) -> results.add(code);
        method.handleSdkResult("app_id=2021&biz_content={}");
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(1), results);
    }

    @Test
    public void aWeChatPaymentWithoutWeChatAnswersNotSupported() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXPayMethod method = new WXPayMethod(128, page);
        List<Integer> results = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("appid", "wx0");
        params.put("prepayid", "p1");
        method.doPay(params, (code, msg, data) -> results.add(code));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(8), results);
    }

    @Test
    public void aWeChatScoreSigningSkipsTheCheckAndWeChatMissingAnswersNotSupported() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXZFFPayMethod method = new WXZFFPayMethod(128, page);
        List<Integer> results = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("app_id", "wx0");
        params.put("sign_url", "mch_id=1&sign=s");
        method.doSign(params, (code, msg, data) -> results.add(code));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(8), results);
    }

    @Test
    public void aWeChatSigningOrderWithoutWeChatAnswersNotSupported() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXZFFSignMethod method = new WXZFFSignMethod(128, page);
        List<Integer> results = new ArrayList<>();
        Map<String, Object> order = new HashMap<>();
        order.put("appid", "wx0");
        order.put("mch_id", "m 1");
        method.doPay(order, (code, msg, data) -> results.add(code));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(8), results);
    }

    @Test
    public void aQQPaymentWithoutQQWalletAnswersNotSupported() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        QQPayMethod method = new QQPayMethod(132, page);
        List<Integer> results = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", "q0");
        params.put("tokenId", "t1");
        method.doPay(params, (code, msg, data) -> results.add(code));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(8), results);
    }

    @Test
    public void aYuexingWeChatPaymentWithoutWeChatAnswersNotSupported() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        YuexingWxPayMethod method = new YuexingWxPayMethod(128, page);
        List<Integer> results = new ArrayList<>();
        Map<String, Object> order = new HashMap<>();
        order.put("prepayId", "p1");
        order.put("wxResponse", "{\"appid\":\"wx0\",\"prepayid\":\"p1\"}");
        method.doPay(order, (code, msg, data) -> results.add(code));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(8), results);
    }
}
