package com.didi.payment.paymethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.server.ISignModel;
import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didi.payment.paymethod.sign.channel.SignHelper;
import com.didi.payment.paymethod.sign.channel.paypal.activity.PayPalSignDetailActivity;
import com.didichuxing.foundation.rpc.RpcService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Signing a pay method: the sign server's answers and the linked account's page. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSignTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A sign server that answers every sign request with the given error number. */
    private static ISignModel answering(final int errNo) {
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

    private static List<Object> sign(SignHelper helper) {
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
}
