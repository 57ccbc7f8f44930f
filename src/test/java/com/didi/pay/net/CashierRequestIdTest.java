package com.didi.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.didi.cons.cons.UniversalParam;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cashier's requests carry a fresh request id that starts with the cashier's version. */
@RunWith(RobolectricTestRunner.class)
public class CashierRequestIdTest {

    @After
    public void tearDown() {
        UniversalParam.version = null;
    }

    private static String sentRid() throws Exception {
        AtomicReference<Request> sent = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Ok3CashierInterception())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create("{}", MediaType.get("application/json"))).build();
                })
                .build();
        client.newCall(new Request.Builder().url("https://pay.example/cashier").header("didi-header-rid", "old").build())
                .execute().close();
        return sent.get().header("didi-header-rid");
    }

    @Test
    public void requestIdIsNewForEachRequestAndStartsWithTheVersion() throws Exception {
        WsgSecInfo.init(RuntimeEnvironment.getApplication());
        UniversalParam.version = "v2";
        String first = sentRid();
        String second = sentRid();
        assertTrue(first.startsWith("v2"));
        assertEquals(32, first.length());
        assertTrue(!first.equals(second));
    }
}
