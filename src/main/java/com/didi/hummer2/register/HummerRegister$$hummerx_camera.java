/*
 * Registers the HMXFlashLight and HMXCamera invokers, in that order, on a HummerContext or through
 * an InvokerRegister.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.camera.component.HMXCamera$$Invoker;
import com.didi.hummerx2.camera.component.HMXFlashLight$$Invoker;

public class HummerRegister$$hummerx_camera implements HummerRegister {
    /**
     * Both methods create new instances per call, so repeated calls hand over fresh objects each
     * time rather than reusing earlier ones.
     */
    public static void registerCameraInvokers(final HummerContext context) {
        context.registerInvoker(new HMXFlashLight$$Invoker());
        context.registerInvoker(new HMXCamera$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXFlashLight$$Invoker());
        invokerRegister.addInvoker(new HMXCamera$$Invoker());
    }
}
