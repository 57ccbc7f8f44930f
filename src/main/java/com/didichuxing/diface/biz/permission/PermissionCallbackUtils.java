/*
 * Lets a permission callback travel inside an Intent: the real callback is parked in a static map
 * under its string form, and a serializable proxy holding only that key is sent instead; when the
 * proxy fires it takes the callback back out of the map and forwards the result.
 */
package com.didichuxing.diface.biz.permission;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Description：PermissionCallback包装工具类
 */
public class PermissionCallbackUtils implements Serializable {
    private static HashMap<String, PermissionManager.PermissionCallback> callbacks;

    protected static PermissionCallbackProxy wrapCallback(PermissionManager.PermissionCallback callback) {
        String key = String.valueOf(callback);
        PermissionCallbackProxy proxy = new PermissionCallbackProxy(key);

        if (callbacks == null) {
            callbacks = new HashMap<>();
        }
        // Callbacks with the same string form share one key, so a later one replaces an earlier
        // one still waiting.
        callbacks.put(key, callback);

        return proxy;
    }

    static class PermissionCallbackProxy implements PermissionManager.PermissionCallback {
        private String callbackName;

        private PermissionCallbackProxy(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void onResult(int state, String[] type) {
            if (callbacks != null) {
                // Using remove rather than get delivers each stored callback at most once; a
                // second onResult on the same proxy does nothing.
                PermissionManager.PermissionCallback callback = callbacks.remove(callbackName);
                if (callback != null) {
                    callback.onResult(state, type);
                }
            }
        }
    }
}
