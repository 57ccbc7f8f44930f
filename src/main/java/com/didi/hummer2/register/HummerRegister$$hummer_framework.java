/*
 * Registers seven framework module invokers, from Storage$$Invoker to Request$$Invoker, either
 * directly on a HummerContext or through a supplied InvokerRegister. Both methods build new
 * instances on every call and list the same invokers in the same order.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.module.Memory$$Invoker;
import com.didi.hummer2.module.Navigator$$Invoker;
import com.didi.hummer2.module.NotifyCenter$$Invoker;
import com.didi.hummer2.module.Request$$Invoker;
import com.didi.hummer2.module.Storage$$Invoker;
import com.didi.hummer2.module.Tracker$$Invoker;
import com.didi.hummer2.module.WebSocket$$Invoker;

public class HummerRegister$$hummer_framework implements HummerRegister {
    /**
     * Static route; it needs a non-null context because the first registerInvoker call
     * dereferences it, and it keeps the same order as registerInvokers.
     */
    public static void registerFrameworkInvokers(final HummerContext context) {
        context.registerInvoker(new Storage$$Invoker());
        context.registerInvoker(new WebSocket$$Invoker());
        context.registerInvoker(new NotifyCenter$$Invoker());
        context.registerInvoker(new Navigator$$Invoker());
        context.registerInvoker(new Memory$$Invoker());
        context.registerInvoker(new Tracker$$Invoker());
        context.registerInvoker(new Request$$Invoker());
    }


    /**
     * Adds the same seven invokers to the given InvokerRegister.
     */
    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new Storage$$Invoker());
        invokerRegister.addInvoker(new WebSocket$$Invoker());
        invokerRegister.addInvoker(new NotifyCenter$$Invoker());
        invokerRegister.addInvoker(new Navigator$$Invoker());
        invokerRegister.addInvoker(new Memory$$Invoker());
        invokerRegister.addInvoker(new Tracker$$Invoker());
        invokerRegister.addInvoker(new Request$$Invoker());
    }
}
