/*
 * Offers a single HMXIVKVoIP invoker to a HummerContext or to an InvokerRegister; each call builds
 * a new instance and keeps no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.vkvoip.HMXIVKVoIP$$Invoker;

public class HummerRegister$$hummerx_internal_vkvoip implements HummerRegister {
    public static void registerVkVoipInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIVKVoIP$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIVKVoIP$$Invoker());
    }
}
