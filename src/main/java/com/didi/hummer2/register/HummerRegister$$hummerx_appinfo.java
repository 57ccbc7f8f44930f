/*
 * Registers the HMXPhone, HMXClipboard, HMXApplication and HMXSysSetting invokers on a
 * HummerContext or an InvokerRegister, creating fresh instances on each call and keeping no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.appinfo.HMXApplication$$Invoker;
import com.didi.hummerx2.appinfo.HMXClipboard$$Invoker;
import com.didi.hummerx2.appinfo.HMXPhone$$Invoker;
import com.didi.hummerx2.appinfo.HMXSysSetting$$Invoker;

public class HummerRegister$$hummerx_appinfo implements HummerRegister {
    /**
     * Static route into the context; its order matches registerInvokers, so both routes offer the
     * same four invokers.
     */
    public static void registerAppInfoInvokers(final HummerContext context) {
        context.registerInvoker(new HMXPhone$$Invoker());
        context.registerInvoker(new HMXClipboard$$Invoker());
        context.registerInvoker(new HMXApplication$$Invoker());
        context.registerInvoker(new HMXSysSetting$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXPhone$$Invoker());
        invokerRegister.addInvoker(new HMXClipboard$$Invoker());
        invokerRegister.addInvoker(new HMXApplication$$Invoker());
        invokerRegister.addInvoker(new HMXSysSetting$$Invoker());
    }
}
