/*
 * Bridges differences between OkHttp releases through reflection. The static initializer looks up
 * the optional RequestBody methods isOneShot and isDuplex, resolves the library version string
 * once, and sets duplexSupported from it. createChain builds a RealInterceptorChain, choosing the
 * argument layout from the constructor's parameter count and caching the constructor in shared
 * static fields. isDuplex and isOneShot return false whenever their method is absent, the body is
 * null, or the reflective call fails.
 */
package com.didiglobal.rabbit.util;

import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.http.RealInterceptorChain;

public class OkHttpUtil {
    public static Constructor<?> transmitterConstructor;
    public static Constructor<?> chainConstructor;
    public static int chainParamCount;

    public static Method isOneShotMethod;
    public static Method isDuplexMethod;
    public static String userAgent;

    public static boolean duplexSupported;

    public static String TAG = "OkHttpUtil";

    static {
        initIsOneShotMethod();
        initIsDuplexMethod();
        getUserAgent();
        // An empty version leaves duplexSupported false. For example, "3.12.1" compares below
        // "3.14.0" and enables it, while "4.9.3" compares above and leaves it disabled.
        if (!TextUtils.isEmpty(userAgent)) {
            // userAgent <= 3.14.0
            duplexSupported = compareVersions(userAgent, "3.14.0") <= 0;
        }

        // Zero marks the chain constructor as unresolved, so the first createChain call looks it
        // up.
        chainParamCount = 0;
    }

    /**
     * Segments are compared first by length and then lexically, so numeric segments without
     * leading zeros compare by value. For example, "3.9.0" against "3.14.0" gives a negative
     * result because "9" is shorter than "14". When the shared segments are equal, the version
     * with more segments is larger, so "3.14" against "3.14.0" gives -1.
     */
    public static int compareVersions(String v1, String v2) {
        int result = 0;
        String[] arr1 = v1.split("\\.");
        String[] arr2 = v2.split("\\.");
        int count = Math.min(arr1.length, arr2.length);
        for (int i = 0; i < count; i++) {
            String a = arr1[i];
            String b = arr2[i];
            result = a.length() - b.length();
            if (result == 0) {
                result = a.compareTo(b);
            }
            if (result != 0) {
                break;
            }
        }
        if (result == 0) {
            result = arr1.length - arr2.length;
        }
        return result;
    }

    public static Interceptor.Chain createChain(Call call,
            List<Interceptor> interceptors,
            Request request,
            OkHttpClient client) throws Throwable {

        try {
            if (chainParamCount == 0) {
                // Takes the first public constructor, and its parameter count selects the argument
                // layout below.
                chainConstructor = RealInterceptorChain.class.getConstructors()[0];
                chainParamCount = chainConstructor.getParameterTypes().length;
            }
            RealInterceptorChain chain = null;

            int connectTimeout = client.connectTimeoutMillis();
            int readTimeout = client.readTimeoutMillis();
            int writeTimeout = client.writeTimeoutMillis();

            // The three supported layouts have 11, 9 or 8 parameters. Any other count leaves chain
            // null, and null is returned.
            if (chainParamCount == 11) {
                chain = (RealInterceptorChain) chainConstructor.newInstance(interceptors, null, null,
                    null, 0, request, call, null, connectTimeout, readTimeout, writeTimeout);
            } else if (chainParamCount == 9) {
                // The Transmitter constructor is needed only for the 9-parameter layout, and it is
                // cached after the first lookup.
                if (transmitterConstructor == null) {
                    transmitterConstructor = Class.forName("okhttp3.internal.connection.Transmitter")
                            .getConstructors()[0];
                }
                chain = (RealInterceptorChain) chainConstructor.newInstance(interceptors,
                        transmitterConstructor.newInstance(client, call), null, 0, request, call,
                        connectTimeout, readTimeout, writeTimeout);
            } else if (chainParamCount == 8) {
                chain = (RealInterceptorChain) chainConstructor.newInstance(call, interceptors, 0, null,
                    request, connectTimeout, readTimeout, writeTimeout);
            }

            return chain;
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static boolean isDuplex(RequestBody requestBody) {
        if (isDuplexMethod == null) {
            return false;
        }
        if (requestBody == null) {
            return false;
        }

        try {
            return (boolean) isDuplexMethod.invoke(requestBody);
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(TAG, "getIsDuplex==false", e);
        }

        return false;
    }

    public static boolean isOneShot(RequestBody requestBody) {
        if (isOneShotMethod == null) {
            return false;
        }
        if (requestBody == null) {
            return false;
        }

        try {
            return (boolean) isOneShotMethod.invoke(requestBody);
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(TAG, "getIsOneShot==false", e);
        }

        return false;
    }

    /**
     * The result is cached in userAgent. An empty result is cached too, because it is non-null, so
     * the lookup runs at most once.
     */
    public static String getUserAgent() {
        if (userAgent != null)
            return userAgent;

        String threeVersion = "";
        try {
            threeVersion = (String) Class.forName("okhttp3.internal.Version").getDeclaredMethod("userAgent").invoke(null);
            // Keeps the text after the first slash. For example, "okhttp/3.12.1" becomes "3.12.1".
            threeVersion = threeVersion.split("/")[1];
        } catch (Exception ignore) {

        }
        try {
            // If the field read succeeds, it overwrites whatever the method call above produced.
            threeVersion = (String) Class.forName("okhttp3.internal.Version").getDeclaredField("userAgent").get(null);
            threeVersion = threeVersion.split("/")[1];
        } catch (Exception ignore) {
        }
        if (TextUtils.isEmpty(threeVersion)) {
            try {
                // This fallback is used without splitting.
                threeVersion = (String) Class.forName("okhttp3.OkHttp").getDeclaredField("VERSION").get(null);
            } catch (Exception ignore) {
            }
        }

        userAgent = (threeVersion != null) ? threeVersion : "";
        return userAgent;
    }

    public static void initIsDuplexMethod() {
        try {
            // If the method is missing, the field stays null, and isDuplex then always returns
            // false.
            isDuplexMethod = RequestBody.class.getMethod("isDuplex");
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(TAG, "isDuplexMethodCheck==false", e);
        }
    }

    public static boolean isDuplexSupported() {

        return duplexSupported;
    }

    public static void initIsOneShotMethod() {
        try {
            // If the method is missing, the field stays null, and isOneShot then always returns
            // false.
            isOneShotMethod = RequestBody.class.getMethod("isOneShot");
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(TAG, "isOneShotMethodCheck==false", e);
        }
    }
}
