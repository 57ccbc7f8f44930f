package com.didiglobal.carrot;

import static org.junit.Assert.assertEquals;

import com.didiglobal.carrot.interceptor.CarrotHttp2Https;
import com.didiglobal.carrot.interceptor.CarrotHttps2Http;

import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CarrotModulesTest {

    /** Sends the URL through both scheme interceptors and answers with the URL that reached the end. */
    static String sent(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CarrotHttp2Https.MapInterceptor())
                .addInterceptor(new CarrotHttps2Http.MapInterceptor())
                .addInterceptor(chain -> new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(200).message("OK").body(ResponseBody.create(chain.request().url().toString(), null)).build())
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void listedHttpUrlsAreUpgradedUnlessTheirHostIsListedForHttp() throws Exception {
        CarrotHttp2Https.INSTANCE.getAllowed().set(true);
        CarrotHttp2Https.INSTANCE.applyValues(Collections.singletonMap("http_url", "[\"api.example.test/order\", \"legacy.example.test/\"]"));
        CarrotHttps2Http.INSTANCE.getAllowed().set(true);
        CarrotHttps2Http.INSTANCE.applyValues(Collections.singletonMap("https_host", "[\"legacy.example.test\", \"*.plain.example.test\"]"));

        assertEquals("https://api.example.test/order/list", sent("http://api.example.test/order/list"));
        assertEquals("http://api.example.test/home", sent("http://api.example.test/home"));
        // a host listed for plain http stays on http, and its https calls go down to http
        assertEquals("http://legacy.example.test/a", sent("http://legacy.example.test/a"));
        assertEquals("http://cdn.plain.example.test/b", sent("https://cdn.plain.example.test/b"));

        CarrotHttp2Https.INSTANCE.getAllowed().set(false);
        assertEquals("http://api.example.test/order/list", sent("http://api.example.test/order/list"));
        CarrotHttps2Http.INSTANCE.getAllowed().set(false);
    }
}
