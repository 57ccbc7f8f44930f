/*
 * Registers the HMXFileReader, HMXFileWriter and HMXFileManager invokers on a HummerContext or an
 * InvokerRegister, reader first and manager last in both methods.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.files.HMXFileManager$$Invoker;
import com.didi.hummerx2.files.HMXFileReader$$Invoker;
import com.didi.hummerx2.files.HMXFileWriter$$Invoker;

public class HummerRegister$$hummerx_files implements HummerRegister {
    /**
     * Each call makes new instances, and nothing is cached between calls.
     */
    public static void registerFilesInvokers(final HummerContext context) {
        context.registerInvoker(new HMXFileReader$$Invoker());
        context.registerInvoker(new HMXFileWriter$$Invoker());
        context.registerInvoker(new HMXFileManager$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXFileReader$$Invoker());
        invokerRegister.addInvoker(new HMXFileWriter$$Invoker());
        invokerRegister.addInvoker(new HMXFileManager$$Invoker());
    }
}
