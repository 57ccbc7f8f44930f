package com.dylanvann.fastimage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for react-native-fast-image's (npm) OkHttp progress module: it keeps which manager waits on
 * each URL's download. No interceptor is installed here, so no progress is reported.
 */
class FastImageOkHttpProgressGlideModule {
    private static final Map<String, FastImageViewManager> LISTENERS = new HashMap<>();

    static synchronized void forget(String key) {
        LISTENERS.remove(key);
    }

    static synchronized void expect(String key, FastImageViewManager listener) {
        LISTENERS.put(key, listener);
    }
}
