/*
 * Exposes permission checking and requesting to script code as the HMXPermission component. Both
 * methods are static and take the context from the caller. They wrap the success and failure
 * script functions in JSPermissionCallback, so a missing function becomes a no-op. They pass the
 * raw permission argument on to Permission, which validates it and looks up a service for each
 * name.
 */
package com.didi.hummerx2.permissions;

import android.content.Context;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.module.Component;
import com.didi.hummerx2.permissions.core.JSPermissionCallback;
import com.didi.hummerx2.permissions.core.Permission;

@HMComponent("HMXPermission")
public class HMXPermission extends Component {

    public static final String COMPONENT_NAME = "HMXPermission";

    public HMXPermission(HummerContext hummerContext) {
        super(hummerContext);
    }

    /**
     * The data argument may be one permission name or a list of names; results arrive through the
     * two callbacks rather than a return value.
     */
    @HMMethod("checkRequiredPermissions")
    public static void checkRequiredPermissions(Context context,
                                                Object data,
                                                JsiFunction successCallback,
                                                JsiFunction failCallback) {

        Permission.checkPermissions(context, data,
                new JSPermissionCallback(successCallback),
                new JSPermissionCallback(failCallback));
    }

    /**
     * Unlike the check, the success result may arrive later, once every service that was found has
     * answered.
     */
    @HMMethod("requestPermissions")
    public static void requestPermissions(Context context,
                                                Object data,
                                                JsiFunction successCallback,
                                                JsiFunction failCallback) {
        String temp = "requestPermission: " + data;



        Permission.requestPermissions(context, data,
                new JSPermissionCallback(successCallback),
                new JSPermissionCallback(failCallback));
    }

}
