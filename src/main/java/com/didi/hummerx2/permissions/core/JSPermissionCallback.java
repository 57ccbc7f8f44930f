/*
 * Adapts a script function to PermissionCallback, passing the argument through and returning the
 * function's result; a null function makes each call a no-op that returns null.
 */
package com.didi.hummerx2.permissions.core;

import com.didi.hummer2.bridge.JsiFunction;

public class JSPermissionCallback implements PermissionCallback {
    public JsiFunction callback;

    public JSPermissionCallback(JsiFunction callback) {
        this.callback = callback;
    }

    @Override
    public Object call(Object object) {
        if(callback != null ) {
            return callback.call(object);
        }

        return null;
    }

}
