/*
 * Turns the device flash on or off for script code through the FlashLightManager instance obtained
 * for the context. openFlashLight sets the flash at once when camera permission is already held.
 * Otherwise it hands the request to HMXFlashLightPermissionCallback, which calls requestFlashLight
 * after a grant. closeFlashLight stops the flash without any permission check.
 */
package com.didi.hummerx2.camera.component;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.camera.FlashLightManager;
import com.didi.hummerx2.container.camera_permission.CameraPermissionService;
import com.didi.hummerx2.permissionhelper.AbstractPermissionService;

@HMComponent("HMXFlashLight")
public class HMXFlashLight extends Component {

    public HMXFlashLight(HummerContext context) {
        super(context);
    }

    @HMMethod("close")
    public static void closeFlashLight(Context context) {
        FlashLightManager.getInstance(context).stop();
    }

    // context, value, callback, failCallback
    @HMMethod("open")
    public static void openFlashLight(Context context, boolean open_close, JsiFunction success, JsiFunction fail) {

        AbstractPermissionService permissionService = new CameraPermissionService();
        if (permissionService.checkPermission(context)) {
            HMXFlashLight.setFlashLight(context, open_close, success);
        } else {
            permissionService.doRequest(context, new HMXFlashLightPermissionCallback(context, open_close, success, fail));
        }

    }

    public static void setFlashLight(Context context, final boolean value, final JsiFunction callback) {

        // The success function is called with no arguments right after the flash changes, on the
        // calling thread. The fail function is not used on this path.
        FlashLightManager.getInstance(context).turnOnFlash(value);

        if (callback != null) {

            callback.call();
        }
    }

    public static void requestFlashLight(final Context context, final boolean value, final JsiFunction callback) {

        HMXFlashLight.setFlashLight(context, value, callback);

    }
}
