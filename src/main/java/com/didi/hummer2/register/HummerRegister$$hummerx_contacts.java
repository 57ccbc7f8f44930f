/*
 * Registers one HMXContact invoker, on a HummerContext by the static method or on an
 * InvokerRegister by the interface method, newly built per call.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.contacts.HMXContact$$Invoker;

public class HummerRegister$$hummerx_contacts implements HummerRegister {
    public static void registerContactsInvokers(final HummerContext context) {
        context.registerInvoker(new HMXContact$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXContact$$Invoker());
    }
}
