/*
 * Holds the arguments of a pending flashlight request while camera permission is asked for, then
 * either finishes the request or reports the refusal.
 */
package com.didi.hummerx2.camera.component;

import android.content.Context;

import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiNumber;
import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummerx2.permissionhelper.OnPermissionCallback;

import java.util.List;

class HMXFlashLightPermissionCallback implements OnPermissionCallback {

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // Only a full grant sets the flash; a partial grant calls neither function, so the script
        // gets no answer.
        if (all) {
            HMXFlashLight.requestFlashLight(context, value, callback);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // A refusal passes a single object {errno: 1100004} with no message, and a null fail
        // function drops it.
        if (failCallback != null) {
            Object[] err = new Object[1];
            JsiObject result = new JsiObject();
            err[0] = result;
            result.put("errno", new JsiNumber(1100004));
            failCallback.call(err);
        }
    }

    /**
     * These are set once in the constructor and read only when the permission result arrives.
     */
    public final Context context;
    public final boolean value;
    public final JsiFunction callback;
    public final JsiFunction failCallback;

    public HMXFlashLightPermissionCallback(final Context context, final boolean value, final JsiFunction callback, final JsiFunction failCallback) {
        this.context = context;
        this.value = value;
        this.callback = callback;
        this.failCallback = failCallback;
    }
}
