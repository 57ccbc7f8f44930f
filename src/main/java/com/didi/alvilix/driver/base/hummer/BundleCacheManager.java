package com.didi.alvilix.driver.base.hummer;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.Apollo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleCacheManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static BundleCacheManager instance;
    public static final String APOLLO_CACHE_SWITCH = "dj_maitjs_cache_opt";
    public final Map<String, Object> cache = new HashMap<>();
    public static final String JS_SUFFIX = ".js";
    public static final List<String> allowedBundles = Arrays.asList(
        "hummer://cml_alvilix/common.js",
        "hummer://cml_alvilix/tenon.js",
        "hummer://cml_alvilix/alvilix_confirm.js",
        "hummer://cml_alvilix/alvilix_confirm.main.js"
    );
    /**
     * Set only in the constructor, from Apollo.o(APOLLO_CACHE_SWITCH).a(). When it is false,
     * clear, get and put do nothing, and get returns null.
     */
    public boolean enabled = false;

    public static BundleCacheManager getInstance() {
        if (instance == null) {
            synchronized (BundleCacheManager.class) {
                if (instance == null) {
                    instance = new BundleCacheManager();
                }
            }
        }
        return instance;
    }

    // 实例化阶段读取开关
    public BundleCacheManager() {
        this.enabled = Apollo.o(APOLLO_CACHE_SWITCH).a();
    }

    public void clear() {
        if (!enabled) return;
        cache.clear();
    }

    public Object get(String uri) {
        if (!enabled) return null;
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String key = uri;
        if (!key.endsWith(JS_SUFFIX)) {
            key = key + JS_SUFFIX;
        }
        Object cached = cache.get(key);
        if (cached == null) return null;
        if (cached instanceof String && TextUtils.isEmpty((String) cached)) return null;
        if (cached instanceof byte[] && ((byte[]) cached).length == 0) return null;
        return cached;
    }

    public void put(String uri, Object content) {
        if (!enabled) return;
        if (TextUtils.isEmpty(uri) || content == null) {
            return;
        }
        if (content instanceof String && TextUtils.isEmpty((String) content)) {
            return;
        }
        if (content instanceof byte[] && ((byte[]) content).length == 0) {
            return;
        }
        String key = uri;
        if (!key.endsWith(JS_SUFFIX)) {
            key = key + JS_SUFFIX;
        }
        // 白名单过滤

        if (allowedBundles.contains(key)) {
            cache.put(key, content);
        }
    }

}
