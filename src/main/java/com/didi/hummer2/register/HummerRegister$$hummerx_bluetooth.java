/*
 * Offers one HMXBluetooth invoker, either straight to a HummerContext or through an
 * InvokerRegister; each call creates a fresh instance and nothing is kept.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.bluetooth.HMXBluetooth$$Invoker;

public class HummerRegister$$hummerx_bluetooth implements HummerRegister {
    public static void registerBluetoothInvokers(final HummerContext context) {
        context.registerInvoker(new HMXBluetooth$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXBluetooth$$Invoker());
    }
}
