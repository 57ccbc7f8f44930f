/*
 * Offers a single HMXIOmega invoker to a HummerContext or to an InvokerRegister; each call builds
 * a new instance and keeps no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.omega.HMXIOmega$$Invoker;

public class HummerRegister$$hummerx_internal_omega implements HummerRegister {
    public static void registerOmegaInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIOmega$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIOmega$$Invoker());
    }
}
