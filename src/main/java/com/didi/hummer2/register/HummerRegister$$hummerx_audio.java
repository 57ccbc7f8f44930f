/*
 * Registers the single HMXAudio invoker, either directly on a HummerContext or through an
 * InvokerRegister, with a new instance on each call and no shared state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.audio.HMXAudio$$Invoker;

public class HummerRegister$$hummerx_audio implements HummerRegister {
    public static void registerAudioInvokers(final HummerContext context) {
        context.registerInvoker(new HMXAudio$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXAudio$$Invoker());
    }
}
