/*
 * A deprecated utility whose single check method returns at once without acting.
 */
package com.didi.sdk.pay.util;

import android.content.Context;

@Deprecated
public class WxPayUtil {

    public static void weixinPayCheck(Context context) {
    }
}
