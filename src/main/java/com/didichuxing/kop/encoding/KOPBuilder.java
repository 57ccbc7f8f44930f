package com.didichuxing.kop.encoding;

import android.text.TextUtils;

import com.didichuxing.kop.utils.CipherUtils;
import com.didichuxing.kop.utils.gson.KopGsonUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a gateway request's signed query. Parameters put here go to the query and the
 * signature; body fields only to the signature (the body travels in the request's content).
 * The sign is the MD5 of secret + key1value1key2value2... (keys in ascending order) + secret.
 */
public class KOPBuilder {

    public static final String SIGN = "sign";

    private final String secret;
    /** Query parameters. */
    private final Map<String, String> kopMaps = new TreeMap<>();
    /** Parameters signed but not sent in the query. */
    private final Map<String, String> signMaps = new TreeMap<>();

    public KOPBuilder(String secret) {
        this.secret = secret == null ? "" : secret;
    }

    /**
     * The body as signable parameters: a Map's entries, or an object's fields as Gson sends them
     * (not static or transient); null values are left out, nested values are JSON.
     */
    public static Map<String, String> toParamMap(Object body) {
        Map<String, String> map = new TreeMap<>();
        if (body == null) {
            return map;
        }
        if (body instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) body).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), valueOf(entry.getValue()));
                }
            }
            return map;
        }
        for (Class<?> type = body.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if ((modifiers & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || field.isSynthetic()
                        || field.getName().startsWith("$") || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(body);
                    if (value != null) {
                        map.put(field.getName(), valueOf(value));
                    }
                } catch (Exception e) {
                    // an unreadable field is not signed
                }
            }
        }
        return map;
    }

    private static String valueOf(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return KopGsonUtil.toJsonString(value);
    }

    /** Adds a query parameter; an empty key is dropped, an empty value is sent as "-1". */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        kopMaps.put(key, TextUtils.isEmpty(value) ? "-1" : value);
    }

    /** Adds the body's fields to the signature. */
    public void putBody(Object body) {
        signMaps.putAll(toParamMap(body));
    }

    /** The query parameters in key order, then sign: "a=1&b=2&sign=...", URL-encoded values. */
    public String buildQuery() {
        Map<String, String> signed = new TreeMap<>(signMaps);
        signed.putAll(kopMaps);
        StringBuilder base = new StringBuilder(secret);
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            base.append(entry.getKey()).append(entry.getValue());
        }
        base.append(secret);
        String sign = CipherUtils.md5(base.toString().getBytes(StandardCharsets.UTF_8));

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : kopMaps.entrySet()) {
            query.append(entry.getKey()).append('=').append(encode(entry.getValue())).append('&');
        }
        query.append(SIGN).append('=').append(sign);
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
