/*
 * Offers a single HMXIWSGAdapter invoker to a HummerContext or to an InvokerRegister; each call
 * builds a new instance and keeps no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.wsg.HMXIWSGAdapter$$Invoker;

public class HummerRegister$$hummerx_internal_wsg implements HummerRegister {
    public static void registerWsgInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIWSGAdapter$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIWSGAdapter$$Invoker());
    }
}
