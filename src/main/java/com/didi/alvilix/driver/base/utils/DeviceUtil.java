package com.didi.alvilix.driver.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Facts about the phone itself.
 */
public class DeviceUtil {

    /** Whether a SIM card is in and ready for the network. */
    public static boolean isSimReady(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
