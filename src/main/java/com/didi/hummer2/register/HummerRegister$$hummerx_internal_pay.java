/*
 * Offers a single HMXIUniPay invoker to a HummerContext or to an InvokerRegister; each call builds
 * a new instance and keeps no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.pay.HMXIUniPay$$Invoker;

public class HummerRegister$$hummerx_internal_pay implements HummerRegister {
    public static void registerPayInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIUniPay$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIUniPay$$Invoker());
    }
}
