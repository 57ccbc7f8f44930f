package com.didi.sdk.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs a request's parameters (the "sig" a request carries): the app's signing secret, then the
 * parameters sorted by name as name=value, all joined by '&', hashed with MD5 in lower-case hex.
 * A parameter the request adds after signing is not covered. The secret is a YOUR_ placeholder,
 * like the tree's other signing secrets.
 */
public final class Signature {

    private static final String SIGNATURE_SECRET = "YOUR_SIGNATURE_SECRET";

    private Signature() {
    }

    public static String generateSignature2(Map<String, Object> params) {
        StringBuilder text = new StringBuilder(SIGNATURE_SECRET);
        if (params != null) {
            for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
                text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return MD5.toMD5(text.toString()).toLowerCase();
    }
}
