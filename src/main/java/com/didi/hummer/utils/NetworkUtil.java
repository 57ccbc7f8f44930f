package com.didi.hummer.utils;

import com.didi.hummer.adapter.http.HttpCallback;
import com.didi.hummer.adapter.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a text (a page's script, say) over http on a worker thread and hands the answer to the
 * callback on the main thread.
 */
public class NetworkUtil {

    public static final int ERROR_NETWORK = -1;

    /** GETs the url; the body is the answer's data, as text. */
    public static void c(final String url, final HttpCallback callback) {
        new Thread(() -> {
            HttpResponse response = get(url);
            UIThreadUtil.runOnUiThread(() -> callback.a(response));
        }, "hummer-http").start();
    }

    static HttpResponse get(String url) {
        HttpResponse response = new HttpResponse();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            response.status = connection.getResponseCode();
            response.header = connection.getHeaderFields();
            if (response.status / 100 == 2) {
                response.data = read(connection.getInputStream());
            } else {
                response.error.code = response.status;
                response.error.msg = connection.getResponseMessage();
            }
        } catch (Exception e) {
            response.error.code = ERROR_NETWORK;
            response.error.msg = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /** The whole stream as UTF-8 text; the stream is closed. */
    public static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
