/*
 * Registers the HMXPhotoAlbum and HMXScreenShot invokers, album first, on a HummerContext or
 * through an InvokerRegister.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.photo.HMXPhotoAlbum$$Invoker;
import com.didi.hummerx2.photo.HMXScreenShot$$Invoker;

public class HummerRegister$$hummerx_photo implements HummerRegister {
    /**
     * Static route; the interface method below lists the same two invokers in the same order, and
     * both build new instances per call.
     */
    public static void registerPhotoInvokers(final HummerContext context) {
        context.registerInvoker(new HMXPhotoAlbum$$Invoker());
        context.registerInvoker(new HMXScreenShot$$Invoker());
    }


    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXPhotoAlbum$$Invoker());
        invokerRegister.addInvoker(new HMXScreenShot$$Invoker());
    }
}
