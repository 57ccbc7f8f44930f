/*
 * Offers one HMXIApollo invoker to a HummerContext through the static method or to an
 * InvokerRegister through the interface method, freshly built each call.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.apollo.HMXIApollo$$Invoker;

public class HummerRegister$$hummerx_internal_apollo implements HummerRegister {
    public static void registerApolloInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIApollo$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIApollo$$Invoker());
    }
}
