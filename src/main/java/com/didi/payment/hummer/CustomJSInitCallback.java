/*
 * Hook that receives a HummerContext through onInit.
 */
package com.didi.payment.hummer;

import com.didi.hummer.context.HummerContext;

public interface CustomJSInitCallback {
    void onInit(HummerContext hummerContext);
}
