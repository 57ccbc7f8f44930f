package com.didi.pay.method;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Hummer cashier's Alipay payment: without Alipay's SDK nothing is paid. */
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
}
