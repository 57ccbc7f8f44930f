/*
 * Registers the single HMXGPS invoker, directly on a HummerContext or through an InvokerRegister,
 * creating a new instance on each call.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.gps.HMXGPS$$Invoker;

public class HummerRegister$$hummerx_gps implements HummerRegister {
    public static void registerGpsInvokers(final HummerContext context) {
        context.registerInvoker(new HMXGPS$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXGPS$$Invoker());
    }
}
