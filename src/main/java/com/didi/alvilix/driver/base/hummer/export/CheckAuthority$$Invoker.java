/*
 * Dispatches script calls on the CheckAuthority component by name to the static methods of
 * CheckAuthority. The instance from createInstance is never used, because every case calls the
 * class statically. checkCamera, checkGPS, checkMic and checkSmartDevice hand their value straight
 * back to the script. The remaining cases report through an optional callback or not at all, and
 * return null.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class CheckAuthority$$Invoker extends BaseInvoker<CheckAuthority> {
    @Override
    public String getName() {
         return "CheckAuthority";
    }

    @Override
    public CheckAuthority createInstance(JSValue jsValue, Object[] args) {
        return new CheckAuthority();
    }

    @Override
    public Object invoke(CheckAuthority instance, String methodName, Object[] args) {
        switch (methodName) {
            case "checkAlbum":
                // A missing or null argument becomes a null callback, and each static method
                // receiving a callback checks it for null before calling it.
                JSCallback $jsCallbackAlbum = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                // Context-taking methods get mHummerContext.getContext(), so there is no script argument
                // for the context.
                CheckAuthority.checkAlbum(mHummerContext.getContext(), $jsCallbackAlbum);
                break;
            case "checkCamera":
                // Return values reach the script as they are: booleans for camera, mic and smart
                // device, and the int code 1, 2 or 3 for GPS.
                return CheckAuthority.checkCamera(mHummerContext.getContext());
            case "checkGPS":
                return CheckAuthority.checkGPS(mHummerContext.getContext());
            case "checkMic":
                return CheckAuthority.checkMic(mHummerContext.getContext());
            case "checkRecord":
                JSCallback $jsCallbackCheckRecord = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                CheckAuthority.checkRecord($jsCallbackCheckRecord);
                break;
            case "gotoSystemSetting":
                CheckAuthority.gotoSystemSetting();
                break;
            case "openSetting":
                CheckAuthority.openSetting(mHummerContext.getContext());
                break;
            case "requestCameraPermission":
                // The position is converted with String.valueOf, so the number 3 arrives as "3",
                // while a missing or null value stays null. The callback is then read from index
                // 1, not 0.
                String $position = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback $jsCallbackRequestCameraPermission = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                CheckAuthority.requestCameraPermission(mHummerContext.getContext(), $position, $jsCallbackRequestCameraPermission);
                break;
            case "requestMicPermission":
                JSCallback $jsCallbackRequestMicPermission = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                CheckAuthority.requestMicPermission(mHummerContext.getContext(), $jsCallbackRequestMicPermission);
                break;
            case "startCheckGPSLevel":
                JSCallback $jsCallbackStartCheckGPSLevel = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                CheckAuthority.startCheckGPSLevel($jsCallbackStartCheckGPSLevel);
                break;
            case "checkSmartDevice":
                return CheckAuthority.checkSmartDevice();
        }
        return null;
    }
}
