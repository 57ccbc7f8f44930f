package com.didichuxing.dfbasesdk.logupload2;

import android.text.TextUtils;
import android.util.Base64;

import com.didichuxing.dfbasesdk.encrypt.Encrypter;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.RSAUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The face SDKs' event log upload. Each report is one JSON object: the bean's fields, the
 * reporter's common params, the session id and tag, and the tag a report is given. It is posted
 * (JSON, on the SDK's worker pool) to the reporter's URL. A URL with a public key registered
 * ({@link #initPublicKey}) is a "digital" endpoint: there the entry travels AES-encrypted under a
 * fresh key, and the key wrapped with that public key ({"key": ..., "data": ...}). While caching is
 * on for the current session ({@link #setCacheEnabled}), the session's entries are held and sent
 * together, as one JSON array, when the session ends. The short names are those the callers use.
 */
public class LogReporter2 {

    private static final Map<String, String> PUBLIC_KEYS = new ConcurrentHashMap<>();

    private volatile String url;
    private volatile boolean encrypted;
    private final Map<String, Object> commonParams;
    private List<String> endpoints;
    private String sessionId;
    private String sessionTag;
    private String cachedSessionId;
    private final List<JsonObject> sessionCache = new ArrayList<>();

    public LogReporter2(String url) {
        this(url, null);
    }

    public LogReporter2(String url, Map<String, Object> commonParams) {
        this.commonParams = commonParams;
        t(url, url != null && PUBLIC_KEYS.containsKey(url));
    }

    /** Registers the public key that entries sent to this URL are encrypted for. */
    public static void initPublicKey(String url, String publicKey) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(publicKey)) {
            PUBLIC_KEYS.put(url, publicKey);
        }
    }

    public static void setPublicKey(String url, String publicKey) {
        initPublicKey(url, publicKey);
    }

    public static void x(String url, String publicKey) {
        initPublicKey(url, publicKey);
    }

    /** The endpoints the reporter switches between; a switch to any other URL is refused. */
    public synchronized void setReportUrls(String... urls) {
        endpoints = Arrays.asList(urls);
    }

    public void setUrls(String... urls) {
        setReportUrls(urls);
    }

    /** Sends from now on to this URL, encrypted when it has a public key registered. */
    public void switchReportUrl(String url) {
        synchronized (this) {
            if (endpoints != null && !endpoints.contains(url)) {
                LogUtils.logError("LogReporter2", "not one of the report urls: " + url);
                return;
            }
        }
        t(url, url != null && PUBLIC_KEYS.containsKey(url));
    }

    public void setUrl(String url) {
        switchReportUrl(url);
    }

    /** Sends from now on to this URL, encrypted or in plain JSON. */
    public synchronized void t(String url, boolean encrypted) {
        this.url = url;
        this.encrypted = encrypted;
    }

    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public synchronized void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    /** Holds the entries of this session until it ends, or sends them at once again. */
    public synchronized void setCacheEnabled(String sessionId, boolean enabled) {
        if (enabled) {
            cachedSessionId = sessionId;
        } else if (TextUtils.equals(cachedSessionId, sessionId)) {
            flushCache();
        }
    }

    /** Sends what the session holds and forgets the session. */
    public synchronized void endSession() {
        flushCache();
        sessionId = null;
        sessionTag = null;
    }

    public void report(Object bean) {
        reportWithTag(bean, null, null);
    }

    public void g(Object bean) {
        report(bean);
    }

    /** Reports the bean with a tag and extra fields (either may be null). */
    public synchronized void reportWithTag(Object bean, String tag, Map<String, Object> extra) {
        JsonObject entry = new JsonObject();
        putAll(entry, commonParams);
        JsonElement fields = GsonUtils.getGson().toJsonTree(bean);
        if (fields != null && fields.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : fields.getAsJsonObject().entrySet()) {
                entry.add(field.getKey(), field.getValue());
            }
        }
        putAll(entry, extra);
        if (sessionId != null && !entry.has("sessionId")) {
            entry.addProperty("sessionId", sessionId);
        }
        if (sessionTag != null) {
            entry.addProperty("sessionTag", sessionTag);
        }
        if (tag != null) {
            entry.addProperty("tag", tag);
        }
        if (cachedSessionId != null && TextUtils.equals(cachedSessionId, sessionId)) {
            sessionCache.add(entry);
        } else {
            send(entry.toString());
        }
    }

    private static void putAll(JsonObject entry, Map<String, Object> params) {
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                entry.add(param.getKey(), GsonUtils.getGson().toJsonTree(param.getValue()));
            }
        }
    }

    private void flushCache() {
        cachedSessionId = null;
        if (!sessionCache.isEmpty()) {
            send(GsonUtils.getGson().toJson(sessionCache));
            sessionCache.clear();
        }
    }

    private void send(final String json) {
        final String target = url;
        final boolean encrypt = encrypted;
        if (TextUtils.isEmpty(target)) {
            // a reporter with no endpoint (the OneSDK's until a URL is given) drops its entries
            return;
        }
        DiSafetyThreadManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(target, encrypt ? encrypt(json, PUBLIC_KEYS.get(target)) : json);
                } catch (Exception e) {
                    LogUtils.printException(e);
                }
            }
        });
    }

    private static String encrypt(String json, String publicKey) throws Exception {
        byte[] key = Encrypter.generateKey();
        JsonObject body = new JsonObject();
        body.addProperty("key", RSAUtils.encryptBytesWithPublicKey(key, publicKey));
        body.addProperty("data", Base64.encodeToString(
                Encrypter.encryptBytes(json.getBytes(StandardCharsets.UTF_8), key), Base64.NO_WRAP));
        return body.toString();
    }

    private static void post(String target, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LogUtils.logError("LogReporter2", "log upload answered " + code);
            }
        } finally {
            connection.disconnect();
        }
    }
}
