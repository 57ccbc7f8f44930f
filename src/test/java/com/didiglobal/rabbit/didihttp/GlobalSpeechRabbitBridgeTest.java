package com.didiglobal.rabbit.didihttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.RabbitChainTest;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import didihttp.Call;
import didihttp.DidiHttpClient;
import didihttp.Interceptor;
import didihttp.MediaType;
import didihttp.Request;
import didihttp.RequestBody;
import didihttp.Response;
import didihttp.rabbit.ToRabbit;
import okio.BufferedSink;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** didihttp calls handed over to Rabbit's OkHttp client by ReceiveDidiHttp's hook. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSpeechRabbitBridgeTest {

    static final List<String> seen = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    /** The OkHttp counterpart of {@link #tagging}, made by the bridge on Rabbit's client. */
    public static class OkTagging implements okhttp3.Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            seen.add("ok interceptor");
            return chain.proceed(chain.request());
        }
    }

    static Interceptor tagging(final Class<? extends okhttp3.Interceptor> counterpart) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                seen.add("didi interceptor");
                return chain.a(chain.request());
            }

            @Override
            public Class<? extends okhttp3.Interceptor> okInterceptor() {
                return counterpart;
            }
        };
    }

    @Before
    public void setUp() throws IOException {
        if (!Rabbit.INSTANCE.isInitialized()) {
            RabbitChainTest.rabbit();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ToRabbit.a().b(null);
        ReceiveDidiHttp.INSTANCE.getStarted().set(false);
        ReceiveDidiHttp.INSTANCE.setRedirect(null);
        seen.clear();
    }

    private static Redirect redirectAll(final List<Throwable> errors) {
        return new Redirect() {
            @Override
            public boolean shouldRedirect(Request request) {
                return true;
            }

            @Override
            public void onError(Request request, Throwable e) {
                errors.add(e);
            }
        };
    }

    private Request post(String text) throws Exception {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.c("text/plain; charset=utf-8");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.writeUtf8(text);
            }
        };
        return new Request.Builder().url(new java.net.URL(base + "/speech")).method("POST", body).build();
    }

    @Test
    public void didiCallRunsOnRabbitsClientWithTheInterceptorsOkHttpCounterpart() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        ReceiveDidiHttp.INSTANCE.start(redirectAll(errors));
        DidiHttpClient client = new DidiHttpClient.Builder().y(5, TimeUnit.SECONDS).c(tagging(OkTagging.class)).e();
        Request request = post("hello");

        Call call = client.a(request);
        Response response = call.execute();

        assertTrue(call instanceof DidiHttpCall);
        assertTrue(request.body().isToRabbit());
        assertEquals(200, response.code());
        assertEquals("ok", response.a().source().readUtf8());
        // the didihttp interceptor's work is done by its OkHttp counterpart; didihttp's own client is not used
        assertEquals(List.of("ok interceptor", "POST hello"), seen);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void interceptorWithoutOkHttpCounterpartLeavesTheCallToDidihttp() throws Exception {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        ReceiveDidiHttp.INSTANCE.start(redirectAll(errors));
        DidiHttpClient client = new DidiHttpClient.Builder().c(tagging(null)).e();
        Request request = post("plain");

        Call call = client.a(request);
        Response response = call.execute();

        assertFalse(call instanceof DidiHttpCall);
        assertFalse(request.body().isToRabbit());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).getMessage().startsWith("okInterceptor null"));
        assertEquals(200, response.code());
        assertEquals(List.of("didi interceptor", "POST plain"), seen);
    }
}
