/*
 * Registers one HMXIPassport invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.passport.HMXIPassport$$Invoker;

public class HummerRegister$$hummerx_internal_passport implements HummerRegister {
    public static void registerPassportInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIPassport$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIPassport$$Invoker());
    }
}
