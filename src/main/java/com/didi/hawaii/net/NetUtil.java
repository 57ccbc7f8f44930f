package com.didi.hawaii.net;

import android.content.Context;

import com.didi.hawaii.net.http.HttpDateParser;
import com.didi.hawaii.utils.IO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The navigation's blocking HTTP client (route, traffic-light and enlargement downloads): GET or
 * POST of bytes, the app's user agent on every request. A status other than 200 or a network
 * failure is thrown. Each response's Date header goes to HttpDateParser (the server's clock).
 */
public final class NetUtil {

    private static final int CONNECT_TIMEOUT_MILLIS = 10000;
    private static final int READ_TIMEOUT_MILLIS = 15000;

    private static volatile String userAgent;

    private NetUtil() {
    }

    /** Remembers the user agent that every request sends. */
    public static void initNet(Context context, String agent) {
        userAgent = agent;
    }

    public static NetResponse doGet(String url) throws Exception {
        return request(url, null, null);
    }

    public static NetResponse doPost(String url, byte[] body) throws Exception {
        return request(url, body == null ? new byte[0] : body, null);
    }

    public static NetResponse doPost(String url, byte[] body, Map<String, String> headers) throws Exception {
        return request(url, body == null ? new byte[0] : body, headers);
    }

    /** A GET when body is null, else a POST of it. */
    private static NetResponse request(String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MILLIS);
            connection.setReadTimeout(READ_TIMEOUT_MILLIS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    IO.closeQuietly(out);
                }
            }
            int status = connection.getResponseCode();
            HttpDateParser.onResponse(connection.getHeaderField("Date"));
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(status);
            }
            in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            NetResponse response = new NetResponse();
            response.bytResponse = bytes.toByteArray();
            return response;
        } finally {
            IO.closeQuietly(in);
            connection.disconnect();
        }
    }

    /** The body of a request that succeeded. */
    public static class NetResponse {
        public byte[] bytResponse;
    }

    /** A response whose status was not 200. */
    public static class HttpStatusException extends IOException {
        public final int statusCode;

        public HttpStatusException(int statusCode) {
            super("HTTP status " + statusCode);
            this.statusCode = statusCode;
        }
    }
}
