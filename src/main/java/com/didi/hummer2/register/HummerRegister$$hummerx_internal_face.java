/*
 * Registers one HMXIFaceDetect invoker, either directly on a HummerContext or through a supplied
 * InvokerRegister, creating a new instance every time either method runs.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.internal.face.HMXIFaceDetect$$Invoker;

public class HummerRegister$$hummerx_internal_face implements HummerRegister {
    public static void registerFaceInvokers(final HummerContext context) {
        context.registerInvoker(new HMXIFaceDetect$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXIFaceDetect$$Invoker());
    }
}
