/*
 * Adapts a JSCallback to PermissionCallback. It forwards the data and returns the script's result,
 * or null when no callback was given.
 */
package com.didi.hummerx.permissions.core;

import com.didi.hummer.core.engine.JSCallback;

public class JSPermissionCallback implements PermissionCallback {
    private JSCallback jsCallback;

    public JSPermissionCallback(JSCallback callback) {
        this.jsCallback = callback;
    }

    @Override
    public Object call(Object o) {
        if (jsCallback != null) {
           return jsCallback.call(o);
        }
        return null;
    }
}
