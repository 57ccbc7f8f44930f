/*
 * Registers the single HMXMic invoker on a HummerContext or an InvokerRegister, building a new
 * instance on every call and keeping no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.record.HMXMic$$Invoker;

public class HummerRegister$$hummerx_audio_record implements HummerRegister {
    public static void registerAudioRecordInvokers(final HummerContext context) {
        context.registerInvoker(new HMXMic$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXMic$$Invoker());
    }
}
