package com.didiglobal.rabbit.huc;

import androidx.annotation.NonNull;

import com.didiglobal.rabbit.Rabbit;
import com.didiglobal.rabbit.bridge.HookConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * Routes the app's HttpURLConnection traffic through OkHttp. Rabbit installs it as the process's
 * URL stream handler factory: http and https URLs that the HookConfig lists (by prefix; an empty
 * list means every URL) go through Rabbit's client with its interceptors, the others through
 * Rabbit's plain client. Other protocols keep the platform's handlers.
 */
public class DidiUrlFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        if (!"http".equals(protocol) && !"https".equals(protocol)) {
            return null;
        }
        return new URLStreamHandler() {
            @Override
            protected int getDefaultPort() {
                return "http".equals(protocol) ? 80 : 443;
            }

            @Override
            protected URLConnection openConnection(URL url) {
                return open(url);
            }

            @Override
            protected URLConnection openConnection(URL url, Proxy proxy) {
                return open(url);
            }
        };
    }

    public static HttpURLConnection open(URL url) {
        OkHttpURLConnection connection = new OkHttpURLConnection(url, clientFor(url));
        return "https".equals(url.getProtocol()) ? new OkHttpsURLConnection(connection) : connection;
    }

    public static OkHttpClient clientFor(URL url) {
        Rabbit rabbit = Rabbit.INSTANCE;
        if (!rabbit.isInitialized()) {
            return rabbit.defaultClient;
        }
        HookConfig hook = rabbit.getConfig().getHookConfig();
        List<String> urls = hook.getUrlList();
        if (urls == null || urls.isEmpty()) {
            return rabbit.getClient();
        }
        String text = url.toString();
        for (String prefix : urls) {
            if (text.startsWith(prefix)) {
                return rabbit.getClient();
            }
        }
        return rabbit.defaultClient;
    }

    /**
     * An HttpURLConnection that runs its request as one OkHttp call when the response is first
     * asked for.
     */
    static class OkHttpURLConnection extends HttpURLConnection {
        public final OkHttpClient client;
        public HostnameVerifier hostnameVerifier;
        public SSLSocketFactory sslSocketFactory;
        public ByteArrayOutputStream requestBody;
        public Response response;

        OkHttpURLConnection(URL url, OkHttpClient client) {
            super(url);
            this.client = client;
        }

        @Override
        public void connect() throws IOException {
            execute();
        }

        public Response execute() throws IOException {
            if (response != null) {
                return response;
            }
            Request.Builder request = new Request.Builder().url(url);
            for (Map.Entry<String, List<String>> header : getRequestProperties().entrySet()) {
                if (header.getKey() == null) {
                    continue;
                }
                for (String value : header.getValue()) {
                    request.addHeader(header.getKey(), value);
                }
            }
            RequestBody body = null;
            if (requestBody != null || HttpMethod.requiresRequestBody(method)) {
                String type = getRequestProperty("Content-Type");
                byte[] bytes = requestBody == null ? new byte[0] : requestBody.toByteArray();
                body = RequestBody.create(bytes, type == null ? null : MediaType.parse(type));
            }
            request.method(method, body);
            OkHttpClient.Builder builder = client.newBuilder()
                    .followRedirects(getInstanceFollowRedirects())
                    .followSslRedirects(getInstanceFollowRedirects());
            if (getConnectTimeout() > 0) {
                builder.connectTimeout(getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (getReadTimeout() > 0) {
                builder.readTimeout(getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (hostnameVerifier != null) {
                builder.hostnameVerifier(hostnameVerifier);
            }
            if (sslSocketFactory != null) {
                builder.sslSocketFactory(sslSocketFactory, okhttp3.internal.platform.Platform.get().platformTrustManager());
            }
            response = builder.build().newCall(request.build()).execute();
            connected = true;
            responseCode = response.code();
            responseMessage = response.message();
            return response;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            if (response != null) {
                throw new ProtocolException("cannot write request body after response has been read");
            }
            if ("GET".equals(method)) {
                method = "POST";
            }
            if (requestBody == null) {
                requestBody = new ByteArrayOutputStream();
            }
            return requestBody;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            Response r = execute();
            if (r.code() >= HTTP_BAD_REQUEST) {
                throw new FileNotFoundException(url.toString());
            }
            return r.body().byteStream();
        }

        @Override
        public InputStream getErrorStream() {
            return response != null && response.code() >= HTTP_BAD_REQUEST ? response.body().byteStream() : null;
        }

        @Override
        public int getResponseCode() throws IOException {
            return execute().code();
        }

        @Override
        public String getResponseMessage() throws IOException {
            return execute().message();
        }

        public Headers headersOrNull() {
            try {
                return execute().headers();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        public String getHeaderField(String name) {
            Headers headers = headersOrNull();
            return headers == null ? null : headers.get(name);
        }

        @Override
        public String getHeaderFieldKey(int n) {
            Headers headers = headersOrNull();
            return headers == null || n <= 0 || n > headers.size() ? null : headers.name(n - 1);
        }

        @Override
        public String getHeaderField(int n) {
            Headers headers = headersOrNull();
            if (headers == null) {
                return null;
            }
            if (n == 0) {
                return response.protocol().toString().toUpperCase() + " " + response.code() + " " + response.message();
            }
            return n > headers.size() ? null : headers.value(n - 1);
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            Headers headers = headersOrNull();
            if (headers == null) {
                return Collections.emptyMap();
            }
            Map<String, List<String>> fields = new LinkedHashMap<>();
            fields.put(null, Collections.singletonList(getHeaderField(0)));
            for (String name : headers.names()) {
                fields.put(name, new ArrayList<>(headers.values(name)));
            }
            return Collections.unmodifiableMap(fields);
        }

        @Override
        public void disconnect() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public boolean usingProxy() {
            Proxy proxy = client.proxy();
            return proxy != null && proxy.type() != Proxy.Type.DIRECT;
        }
    }

    static class OkHttpsURLConnection extends DelegatingHttpsURLConnection {
        public final OkHttpURLConnection connection;

        OkHttpsURLConnection(OkHttpURLConnection connection) {
            super(connection);
            this.connection = connection;
        }

        @Override
        public Handshake getHandshake() {
            return connection.response == null ? null : connection.response.handshake();
        }

        @Override
        public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            connection.hostnameVerifier = hostnameVerifier;
        }

        @NonNull
        @Override
        public HostnameVerifier getHostnameVerifier() {
            return connection.hostnameVerifier != null ? connection.hostnameVerifier : connection.client.hostnameVerifier();
        }

        @Override
        public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
            connection.sslSocketFactory = sslSocketFactory;
        }

        @Override
        public SSLSocketFactory getSSLSocketFactory() {
            return connection.sslSocketFactory != null ? connection.sslSocketFactory : connection.client.sslSocketFactory();
        }
    }
}
