package com.didi.payment.base.utils;

import android.content.Context;

import com.didi.payment.base.proxy.CommonProxyHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Reads the base request parameters (token, uid, lang, trip_country, city_id ...; keys in
 * {@link com.didi.payment.base.cons.PayParam}) that the host app hands in through
 * {@link CommonProxyHolder}. With no proxy set there are no parameters.
 */
public class PayBaseParamUtil {

    /**
     * A fresh copy of every base parameter; callers add to it. The value type is the caller's
     * choice because hosts put strings and numbers side by side.
     */
    @SuppressWarnings("unchecked")
    public static <V> HashMap<String, V> getBaseParams(Context context) {
        HashMap<String, V> params = new HashMap<>();
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null) {
            HashMap<String, Object> base = proxy.getBaseParams(context);
            if (base != null) {
                for (java.util.Map.Entry<String, Object> e : base.entrySet()) {
                    params.put(e.getKey(), (V) e.getValue());
                }
            }
        }
        return params;
    }

    public static <V> HashMap<String, V> getParams(Context context) {
        return getBaseParams(context);
    }

    /** Only the named base parameters that are set. */
    public static <V> HashMap<String, V> getParams(Context context, List<String> keys) {
        HashMap<String, V> all = getBaseParams(context);
        HashMap<String, V> picked = new HashMap<>();
        for (String key : keys) {
            if (all.containsKey(key)) {
                picked.put(key, all.get(key));
            }
        }
        return picked;
    }

    public static <V> HashMap<String, V> l(Context context, List<String> keys) {
        return getParams(context, keys);
    }

    /** The parameter as text; "" when it is not set. */
    public static String getStringParam(Context context, String key) {
        Object value = getBaseParams(context).get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** The parameter as a number; 0 when it is not set or not a number. */
    public static int getIntParam(Context context, String key) {
        Object value = getBaseParams(context).get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The server refused the token (errno 101): the host logs the user in again. Nothing happens
     * without a host proxy.
     */
    public static void handleTokenInvalid(Context context) {
        CommonProxyHolder.ICommonProxy proxy = CommonProxyHolder.getProxy();
        if (proxy != null) {
            proxy.doLogin(context);
        }
    }
}
