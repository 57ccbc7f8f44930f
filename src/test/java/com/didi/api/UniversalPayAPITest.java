package com.didi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The host opening the general cashier and reading its answer. */
@RunWith(RobolectricTestRunner.class)
public class UniversalPayAPITest {

    @Test
    public void cashierGetsTheParamsAndItsAnswerReachesTheCallBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversalPayParams params = new UniversalPayParams();
        params.outTradeId = "T1";
        params.outToken = "tok";
        List<Object> finished = new ArrayList<>();
        UniversalPayAPI.startGeneralCashier(host, params, new AbsUniversalCallBack() {
            @Override
            public void onFinish(int code, String message, HashMap<String, Object> data) {
                finished.add(code);
                finished.add(message);
                finished.add(data == null ? null : data.get("out_trade_id"));
            }
        });

        ShadowActivity shadow = shadowOf(host);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(UniversalPayAPI.DISPATCH_ACTIVITY, started.getComponent().getClassName());
        assertSame(params, started.getSerializableExtra("universal_pay_params"));

        Intent answer = new Intent().putExtra("code", 1).putExtra("msg", "paid")
                .putExtra("extra", "{\"out_trade_id\":\"T1\"}");
        shadow.receiveResult(started, Activity.RESULT_OK, answer);
        assertEquals(List.of(1, "paid", "T1"), finished);

        // Backing out of the cashier is a cancel.
        finished.clear();
        UniversalPayAPI.startGeneralCashier(host, params, new AbsUniversalCallBack() {
            @Override
            public void onFinish(int code, String message, HashMap<String, Object> data) {
                finished.add(code);
            }
        });
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of(2), finished);
    }
}
