/*
 * Registers five device invokers, HMXDeviceInfo, HMXWiFi, HMXVibrator, HMXVolume and
 * HMXScreenBrightness, either on a HummerContext or on a supplied InvokerRegister. Both methods
 * build fresh instances in the same order on each call and share no state.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummerx2.device.component.HMXDeviceInfo$$Invoker;
import com.didi.hummerx2.device.component.HMXScreenBrightness$$Invoker;
import com.didi.hummerx2.device.component.HMXVibrator$$Invoker;
import com.didi.hummerx2.device.component.HMXVolume$$Invoker;
import com.didi.hummerx2.device.component.HMXWiFi$$Invoker;

public class HummerRegister$$hummerx_devices implements HummerRegister {
    /**
     * Static route; a null context fails at the first registerInvoker call, before any invoker is
     * added.
     */
    public static void registerDevicesInvokers(final HummerContext context) {
        context.registerInvoker(new HMXDeviceInfo$$Invoker());
        context.registerInvoker(new HMXWiFi$$Invoker());
        context.registerInvoker(new HMXVibrator$$Invoker());
        context.registerInvoker(new HMXVolume$$Invoker());
        context.registerInvoker(new HMXScreenBrightness$$Invoker());
    }


    /**
     * Interface route with the same list and the same order.
     */
    @Override
    public void registerInvokers(InvokerRegister invokerRegister) {
        invokerRegister.addInvoker(new HMXDeviceInfo$$Invoker());
        invokerRegister.addInvoker(new HMXWiFi$$Invoker());
        invokerRegister.addInvoker(new HMXVibrator$$Invoker());
        invokerRegister.addInvoker(new HMXVolume$$Invoker());
        invokerRegister.addInvoker(new HMXScreenBrightness$$Invoker());
    }
}
