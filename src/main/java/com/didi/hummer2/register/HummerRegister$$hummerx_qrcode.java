/*
 * Registers one HMXCreateQRCode invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.qrcode.component.HMXCreateQRCode$$Invoker;

public class HummerRegister$$hummerx_qrcode implements HummerRegister {
    public static void registerQrCodeInvokers(final HummerContext context) {
        context.registerInvoker(new HMXCreateQRCode$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXCreateQRCode$$Invoker());
    }
}
