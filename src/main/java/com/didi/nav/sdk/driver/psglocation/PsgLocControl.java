/*
 * Decides whether passenger locations should be shown: true in mock mode, or when any passenger
 * from the listener has the location switch on.
 */
package com.didi.nav.sdk.driver.psglocation;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.test.MockParams;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.util.List;

public class PsgLocControl {

    public static final String TAG = "PsgLocControl";

    /**
     * A null listener, a null list and an empty list all give false; refer is used only in the log
     * text.
     */
    public static boolean checkPassengerLocSwitch(IPassengerLocation.GetPassengerListener listener, String refer) {
        if (MockParams.mockEnabled) {
            return true;
        }
        String showMsg = "checkPsgLocSwitch, refer:" + refer;
        if (listener == null) {
            MR2Log.d(TAG, showMsg + ", false cause listener is null");
            return false;
        }
        List<PassengerInfo> infos = listener.getPassengerInfoList();
        if (infos == null) {
            MR2Log.d(TAG, showMsg + ", false cause getPassengerInfo is null");
            return false;
        }
        for (PassengerInfo info : infos) {
            if (info.getLocSwitch()) {
                // 任一乘客开启位置开关即返回true
                return true;
            }
        }
        MR2Log.d(TAG, showMsg + ", false cause not one getLocSwitch is true");
        return false;
    }
}
