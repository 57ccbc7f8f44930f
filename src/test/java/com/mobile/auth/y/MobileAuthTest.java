package com.mobile.auth.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.manager.RequestCallback;
import com.mobile.auth.gatewayauth.manager.a_2.e_2;
import com.mobile.auth.gatewayauth.manager.a_2.f_2;
import com.mobile.auth.r.c;
import com.mobile.auth.r.d_2;
import com.nirvana.tools.requestqueue.Callback;
import com.nirvana.tools.requestqueue.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The phone-number auth pieces: China Mobile's number request over the cellular network (whose
 * gateway does not answer here), and a request to the SDK's server through the request queue.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAuthTest {

    @Test
    public void numberRequestGoesOverTheCellularNetworkAndEndsFailedWithoutAnAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        a_2 task = new a_2(app, new c(3000));
        task.b("app-id", "app-key");
        BlockingQueue<String> codes = new ArrayBlockingQueue<>(2);

        task.d(new RequestCallback() {
            @Override
            public void onSuccess(e_2 result) {
                codes.add("success");
            }

            @Override
            public void onError(String code, String message) {
                codes.add(code);
            }
        }, new f_2("request-1", "session-1"));
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        shadowOf(connectivity).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(5));

        assertEquals("-10008", codes.poll(5, TimeUnit.SECONDS));
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void numberRequestWithoutMobileDataEndsFailedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        a_2 task = new a_2(app, new c(3000));
        List<String> codes = new ArrayList<>();

        task.e(new RequestCallback() {
            @Override
            public void onSuccess(e_2 result) {
                codes.add("success");
            }

            @Override
            public void onError(String code, String message) {
                codes.add(code);
            }
        }, new f_2("request-3", "session-3"));

        assertEquals(Collections.singletonList(""), codes);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void serverRequestRunsOnTheQueueUnderItsRequestId() throws Exception {
        BlockingQueue<Throwable> errors = new ArrayBlockingQueue<>(1);
        com.mobile.auth.z.c request = new com.mobile.auth.z.c(new d_2(), new Callback<Object>() {
            @Override
            public void onResult(Object result) {
            }

            @Override
            public void onFailed(Throwable error) {
                errors.add(error);
            }
        }, 2000, "http://127.0.0.1:1/auth", new f_2("request-2", "session-2"));
        assertEquals("request-2", request.getKey());

        RequestQueue.getInstance().pushRequest(request);

        assertTrue(errors.poll(5, TimeUnit.SECONDS) instanceof IOException);
    }
}
