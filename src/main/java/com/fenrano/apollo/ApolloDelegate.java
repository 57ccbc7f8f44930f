/*
 * Looks up feature toggles through a shared IApolloDelegate, optionally through a static cache
 * that every instance shares. When a logger is set, it logs each key's experiment once per
 * instance.
 */
package com.fenrano.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.IToggle;

import java.util.HashMap;

public class ApolloDelegate {

    public static final IApolloDelegate delegate = new ApolloDelegateImpl();

    /**
     * Static, so cached toggles are shared by every instance; it is created on first use.
     */
    public static HashMap<String, IToggle> toggleCache = null;

    public Logger logger;
    /**
     * Per instance; a key is marked only when it is actually logged, so a key first seen before
     * setLogger is still logged later.
     */
    public HashMap<String, Boolean> loggedKeys = new HashMap<>();

    public IToggle getToggle(String key) {
        return getToggle(key, false);
    }

    public IToggle getToggle(String key, boolean defaultValue) {
        return resolveToggle(key, defaultValue, false);
    }

    // Each key is logged once, prefixed with where its toggle came from.
    public final IToggle resolveToggle(String key, boolean defaultValue, boolean cacheOnly) {
        if (toggleCache == null) {
            toggleCache = new HashMap<>();
        }

        // A stored null counts as a miss. Example: the first getCachedToggle("a") fetches with
        // default false and caches the result under "[apollo]". A second call returns the cached
        // toggle labelled "[cache]" but is not logged again.
        String source = "";
        IToggle temp = null;
        if (cacheOnly) {
            source = "[cache]";
            temp = toggleCache.get(key);
        }
        if (temp == null) {
            source = "[apollo]";
            temp = delegate.fetchToggle(key, defaultValue);
            if (cacheOnly) {
                toggleCache.put(key, temp);
            }
        }
        IToggle toggle = temp;
        if (logger != null && toggle != null && !TextUtils.isEmpty(key)
                && loggedKeys.get(key) == null) {
            loggedKeys.put(key, true);
            String sourcePrefix = source;
            logger.log(key, sourcePrefix + toggle.getExperiment().toString());
        }
        return toggle;
    }

    public IToggle getCachedToggle(String key) {
        return resolveToggle(key, false, true);
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public interface Logger {
        void log(String name, String info);
    }
}
