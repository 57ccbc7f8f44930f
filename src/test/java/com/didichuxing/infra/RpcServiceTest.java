package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.io.JSONDeserializer;
import com.didichuxing.foundation.io.JSONSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.Transporter;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.FormSerializerRabbit;
import com.didichuxing.foundation.net.rpc.http.HttpClientConverter;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Interception;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.rpc.annotation.Transportation;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import didihttp.DidiHttpClient;

/** RPC services made by RpcServiceFactory from their annotations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RpcServiceTest {

    /** Answers in place of the server: echoes the request, or 500 for the path "fail". */
    public static class EchoServer implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
            HttpRpcRequest request = chain.getRequest();
            if (request.getUrl().contains("/fail")) {
                return new HttpRpcResponse(request, 500, "Server Error", Collections.emptyList(),
                        HttpBody.newInstance("text/plain", "x"));
            }
            String body = request.getEntity() == null ? ""
                    : new StringDeserializer().deserialize(request.getEntity().getContent());
            try {
                JSONObject echo = new JSONObject().put("method", request.getMethod().name())
                        .put("url", request.getUrl()).put("body", body)
                        .put("accept", String.valueOf(request.getHeader("Accept")));
                return new HttpRpcResponse(request, 200, "OK", Collections.emptyList(),
                        HttpBody.newInstance("application/json", echo.toString()));
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
    }

    @Interception(EchoServer.class)
    public interface Api extends RpcService {
        @Path("/user/info")
        @Post(headers = "Accept: application/json", contentType = "application/json")
        @Serialization(JSONSerializer.class)
        @Deserialization(JSONDeserializer.class)
        void info(@QueryParameter("uid") String uid, @BodyParameter("") Map<String, Object> body,
                  @TargetThread(ThreadType.MAIN) Callback<JSONObject> callback);

        @Path("fail")
        @Get
        @Deserialization(StringDeserializer.class)
        void fail(@TargetThread(ThreadType.MAIN) Callback<String> callback);
    }

    @Test
    public void callBuildsRequestFromAnnotationsAndDeliversOnMainThread() throws Exception {
        Api api = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(Api.class, "https://api.example/v1");
        Map<String, Object> body = new HashMap<>();
        body.put("k", 1);
        AtomicReference<JSONObject> result = new AtomicReference<>();
        AtomicReference<IOException> error = new AtomicReference<>();
        api.info("42", body, callback(result, error));
        api.fail(callback(new AtomicReference<>(), error));
        for (int i = 0; i < 100 && (result.get() == null || error.get() == null); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result.get());
        assertEquals("POST", result.get().getString("method"));
        assertEquals("https://api.example/v1/user/info?uid=42", result.get().getString("url"));
        assertEquals("{\"k\":1}", result.get().getString("body"));
        assertEquals("application/json", result.get().getString("accept"));
        assertNotNull(error.get());
        assertEquals("HTTP 500 Server Error", error.get().getMessage());
    }

    /** Gives sockets that refuse to connect, and counts them. */
    public static class RefusingTransporter implements Transporter {
        static final AtomicInteger SOCKETS = new AtomicInteger();

        @Override
        public SocketFactory getSocketFactory() {
            return new SocketFactory() {
                @Override
                public Socket createSocket() {
                    SOCKETS.incrementAndGet();
                    return new Socket() {
                        @Override
                        public void connect(java.net.SocketAddress endpoint, int timeout) throws IOException {
                            throw new IOException("refused by the transporter");
                        }
                    };
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException {
                    return createSocket();
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
                    return createSocket();
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    return createSocket();
                }

                @Override
                public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
                    return createSocket();
                }
            };
        }

        @Override
        public SSLSocketFactory getSslSocketFactory() {
            return null;
        }

        @Override
        public TrustManager getTrustManager() {
            return null;
        }

        @Override
        public HostnameVerifier getHostnameVerifier() {
            return null;
        }
    }

    @Transportation(RefusingTransporter.class)
    public interface TransportedApi extends RpcService {
        @Path("ping")
        @Get
        @Deserialization(StringDeserializer.class)
        String ping() throws IOException;
    }

    @Test
    public void transportationMakesTheServiceConnections() {
        TransportedApi api = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(TransportedApi.class, "http://localhost:9");
        try {
            api.ping();
            fail("the transporter's sockets refuse every connection");
        } catch (IOException expected) {
            assertTrue(RefusingTransporter.SOCKETS.get() > 0);
        }
    }

    /** Answers with the Content-Type and body of the request it got. */
    public static class ContentEcho implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
            HttpRpcRequest request = chain.getRequest();
            String echo = request.getEntity().getContentType() + "\n"
                    + new StringDeserializer().deserialize(request.getEntity().getContent());
            return new HttpRpcResponse(request, 200, "OK", Collections.emptyList(),
                    HttpBody.newInstance("text/plain", echo));
        }
    }

    @Interception(ContentEcho.class)
    public interface UploadApi extends RpcService {
        @Post(contentType = "multipart/form-data")
        @Serialization(com.didichuxing.foundation.net.http.MultipartSerializer.class)
        @Deserialization(StringDeserializer.class)
        String upload(@QueryParameter("oid") String oid, @BodyParameter("voice_file") java.io.File file,
                      @BodyParameter("caller") String caller) throws IOException;
    }

    @Test
    public void multipartSerializationSendsTextAndFilePartsUnderTheTypesBoundary() throws Exception {
        java.io.File file = java.io.File.createTempFile("rec", ".aac");
        java.nio.file.Files.write(file.toPath(), "AUDIO".getBytes());
        String echo = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(UploadApi.class, "https://api.example/v1").upload("7", file, "driver");
        String type = echo.substring(0, echo.indexOf('\n'));
        String body = echo.substring(echo.indexOf('\n') + 1);
        assertTrue(type, type.startsWith("multipart/form-data; boundary="));
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"voice_file\"; filename=\""
                + file.getName() + "\""));
        assertTrue(body.contains("AUDIO\r\n"));
        assertTrue(body.contains("name=\"caller\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\ndriver\r\n"));
        assertTrue(body.endsWith("--" + boundary + "--\r\n"));
    }

    @Interception(ContentEcho.class)
    public interface FormApi extends RpcService {
        @Post
        @Deserialization(StringDeserializer.class)
        String send(@BodyParameter("tags") List<String> tags, @BodyParameter("id") String id) throws IOException;
    }

    @Test
    public void aFormBodyRepeatsTheKeyOfEachListItem() throws Exception {
        String echo = new RpcServiceFactory(RuntimeEnvironment.getApplication())
                .newRpcService(FormApi.class, "https://api.example/v1").send(Arrays.asList("a b", "c"), "7");
        assertEquals("application/x-www-form-urlencoded\ntags=a+b&tags=c&id=7", echo);
    }

    /** A service's own interceptor that marks the query of each request it sends on. */
    public static class Marker implements RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
        @Override
        public HttpRpcResponse intercept(RpcChain<HttpRpcRequest, HttpRpcResponse> chain) throws IOException {
            HttpRpcRequest request = chain.getRequest();
            return chain.proceed(request.newBuilder().setUrl(request.getUrl() + "&mark=1").build());
        }
    }

    @Interception(Marker.class)
    @Path("/svc")
    public interface MarkedApi extends RpcService {
        @Path("/m")
        @Get
        @Deserialization(StringDeserializer.class)
        String get(@QueryParameter("a") String a) throws IOException;
    }

    @Test
    public void aServicesOwnInterceptorGoesAheadOfTheRegisteredOnesThatSignTheFinalRequest() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AtomicReference<String> seen = new AtomicReference<>();
        server.createContext("/", exchange -> {
            seen.set(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("wsgenv"));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            RpcServiceFactory factory = new RpcServiceFactory(RuntimeEnvironment.getApplication());
            // the registered factory's client, with the registered interceptors, the signer last
            HttpRpcClient client = (HttpRpcClient) factory.getRpcClient("http");
            assertTrue(client.getInterceptors().get(client.getInterceptors().size() - 1)
                    instanceof com.didi.security.wireless.adapter.SignInterceptor);
            assertEquals("ok", factory.newRpcService(MarkedApi.class, base).get("1"));
            // the method's path goes under the service's own
            assertEquals("/svc/m?a=1&mark=1 " + com.didi.security.wireless.adapter.SecurityWrapper.wsgEnv(base + "/svc/m?a=1&mark=1"),
                    seen.get());
        } finally {
            server.stop(0);
        }
    }

    public static class Result {
        int errno;
    }

    @Test
    public void aDeserializerSubclassReadsIntoTheTypeItNames() throws IOException {
        Result result = new GsonDeserializer<Result>() {
        }.deserialize(new java.io.ByteArrayInputStream("{\"errno\":3}".getBytes()));
        assertEquals(3, result.errno);
    }

    public static class Form extends Result {
        String name = "a b";
        String city;
        java.util.List<String> tags = java.util.Arrays.asList("x", "y");
    }

    @Test
    public void formSerializerRabbitEncodesAnObjectsFieldsWithRepeatedKeysForLists() throws IOException {
        Form form = new Form();
        form.errno = 2;
        FormSerializerRabbit serializer = new FormSerializerRabbit(form);
        assertEquals("name=a+b&tags=x&tags=y&errno=2",
                com.didichuxing.foundation.io.Streams.readFully(new java.io.InputStreamReader(serializer.toStream())));
    }

    private static <T> RpcService.Callback<T> callback(AtomicReference<T> result, AtomicReference<IOException> error) {
        return new RpcService.Callback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailure(IOException e) {
                error.set(e);
            }
        };
    }

    @Test
    public void convertedDidiHttpClientSendsRpcsThroughItsInterceptors() {
        AtomicReference<String> seen = new AtomicReference<>();
        DidiHttpClient didi = new DidiHttpClient.Builder().c(chain -> {
            seen.set(chain.request().toString());
            throw new IOException("stopped by the app client");
        }).e();
        HttpRpcClient client = new HttpClientConverter().convert(didi, RuntimeEnvironment.getApplication());
        try {
            client.newRpc(new HttpRpcRequest.Builder().get("https://api.example/v1/ping").build()).execute();
            fail("the app client's interceptor should have stopped the call");
        } catch (IOException e) {
            assertEquals("stopped by the app client", e.getMessage());
        }
        assertTrue(seen.get().contains("https://api.example/v1/ping"));
    }
}
