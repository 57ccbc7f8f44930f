package com.didi.hawaii.utils;

import com.didi.hawaii.net.NetUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The navigation's HTTP requests run off the caller's thread, through NetUtil. The callback is
 * called on the request's thread: onSuccess with the body, or onFailed with the HTTP status (0 when
 * no status came back) and the cause.
 */
public final class AsyncNetUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * The last requests sent, by URL, with the time each was sent (ms); reported as they stand when
     * the server refuses the session (code 40000).
     */
    public static final Map<String, Long> netRequestMap = new LinkedHashMap<>();

    private AsyncNetUtils() {
    }

    public interface Callback {
        void onSuccess(byte[] result);

        void onFailed(int statusCode, Exception e);
    }

    public static void doGet(String url, Callback callback) {
        send(url, null, null, callback);
    }

    public static void doPost(String url, byte[] body, Callback callback) {
        send(url, body == null ? new byte[0] : body, null, callback);
    }

    public static void doPost(String url, byte[] body, Callback callback, Map<String, String> headers) {
        send(url, body == null ? new byte[0] : body, headers, callback);
    }

    private static void send(final String url, final byte[] body, final Map<String, String> headers,
                             final Callback callback) {
        synchronized (netRequestMap) {
            netRequestMap.remove(url);
            netRequestMap.put(url, System.currentTimeMillis());
            if (netRequestMap.size() > 20) {
                netRequestMap.remove(netRequestMap.keySet().iterator().next());
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                byte[] result;
                try {
                    result = body == null ? NetUtil.doGet(url).bytResponse : NetUtil.doPost(url, body, headers).bytResponse;
                } catch (NetUtil.HttpStatusException e) {
                    callback.onFailed(e.statusCode, e);
                    return;
                } catch (Exception e) {
                    callback.onFailed(0, e);
                    return;
                }
                callback.onSuccess(result);
            }
        });
    }

    /** Stops the download the tag stands for (the Future of a bitmap download); other tags are left. */
    public static void cancel(Object tag) {
        if (tag instanceof java.util.concurrent.Future) {
            ((java.util.concurrent.Future<?>) tag).cancel(true);
        }
    }
}
