package com.didi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.didi.api.impl.AbsUniversalCallBack;
import com.didi.api.impl.UniversalCallBack;
import com.didi.cons.impl.IUniversalTargetActivity;
import com.didi.cons.util.UniversalPayParamsAPI;
import com.didi.universal.pay.sdk.model.UniversalPayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** A cashier screen as the cashier part declares them. */
    public static class CashierScreen extends Activity implements IUniversalTargetActivity {
    }

    @Test
    public void prepayFromAPageEndsInSuccessOrCancelAndClosesOnlyPrepayScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UniversalPayParamsAPI api = new UniversalPayParamsAPI();
        api.outTradeId = "T2";
        api.b(Map.of("scene", "trip"));
        List<String> ends = new ArrayList<>();
        UniversalCallBack callBack = new UniversalCallBack() {
            @Override
            public void onSuccess() {
                ends.add("success");
            }

            @Override
            public void onCancel() {
                ends.add("cancel");
            }
        };
        // A page passes its own context, which wraps the activity it runs in.
        UniversalPayAPI.startPrepayActivity(new ContextWrapper(host), api, callBack);
        ShadowActivity shadow = shadowOf(host);
        Intent started = shadow.getNextStartedActivity();
        UniversalPayParams sent = (UniversalPayParams) started.getSerializableExtra("universal_pay_params");
        assertTrue(sent.isPrepay);
        assertEquals("T2", sent.outTradeId);
        assertEquals("trip", sent.getExtraValue("scene"));
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("code", 1));

        UniversalPayAPI.startPaymentActivity(host, api, callBack);
        Intent payment = shadow.getNextStartedActivity();
        assertFalse(((UniversalPayParams) payment.getSerializableExtra("universal_pay_params")).isPrepay);
        shadow.receiveResult(payment, Activity.RESULT_OK, new Intent().putExtra("code", UniversalPayAPI.CODE_FAILED));
        assertEquals(List.of("success", "cancel"), ends);

        Activity prepayScreen = Robolectric.buildActivity(CashierScreen.class, started).setup().get();
        UniversalPayAPI.closePaymentActivity();
        assertFalse(prepayScreen.isFinishing());
        UniversalPayAPI.closePrepayActivity();
        assertTrue(prepayScreen.isFinishing());
    }
}
