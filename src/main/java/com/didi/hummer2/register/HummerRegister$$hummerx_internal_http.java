/*
 * Registers one HMXIHttpClient invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.http.HMXIHttpClient$$Invoker;

public class HummerRegister$$hummerx_internal_http implements HummerRegister {
    public static void registerHttpInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIHttpClient$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIHttpClient$$Invoker());
    }
}
