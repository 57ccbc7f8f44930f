/*
 * Registers one HMXQRCodeScan invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.qrcode_sacn.HMXQRCodeScan$$Invoker;

public class HummerRegister$$hummerx_qrcode_scan implements HummerRegister {
    public static void registerQrCodeScanInvokers(final HummerContext context) {
        context.registerInvoker(new HMXQRCodeScan$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXQRCodeScan$$Invoker());
    }
}
