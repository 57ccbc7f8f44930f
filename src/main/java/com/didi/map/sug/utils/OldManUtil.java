/*
 * Tells whether an order's caller ID equals one fixed authorization string.
 */
package com.didi.map.sug.utils;

import android.text.TextUtils;

import com.didi.map.sug.business.data.SugDriverInfo;

public class OldManUtil {
    public final static String CLLAER_ID_FOR_OLDERMAN_AUTHORIZED = "old_man_driver_authorization";

    /**
     * TextUtils.equals returns false for a null callerId here, because the constant is non-null.
     */
    public static boolean isOldManOrder(String callerId) {
        return TextUtils.equals(callerId, CLLAER_ID_FOR_OLDERMAN_AUTHORIZED);
    }

    /**
     * A null driver info counts as not matching.
     */
    public static boolean isOldManOrder(SugDriverInfo sugDriverInfo) {
        if (sugDriverInfo != null) {
            return isOldManOrder(sugDriverInfo.callerId);
        }
        return false;
    }
}
