package com.didi.hummer.register;

import com.didi.alvilix.driver.base.hummer.export.AddressBookManager$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.BleCamera$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.Clipboard$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.FlashLightDelegate$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.GuideView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMAccessibilityUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMEventTracker$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMQRCodeScanerView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.HMTimeUtil$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.SDDJTriadePanelView$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.SafetyProtectionContext$$Invoker;
import com.didi.alvilix.driver.base.hummer.export.ScreenBrightnessDelegate$$Invoker;
import com.didi.daijia.driver.base.hummer.export.HMOneAlarmHelper$$Invoker;
import com.didi.hummer.context.HummerContext;

/**
 * Registers the exported classes of the driver app's base module (base.hummer.export) on a page
 * or service context.
 */
public class HummerRegister$$base {

    public static void c(HummerContext context) {
        context.registerInvoker(new AddressBookManager$$Invoker());
        context.registerInvoker(new BleCamera$$Invoker());
        context.registerInvoker(new Clipboard$$Invoker());
        context.registerInvoker(new FlashLightDelegate$$Invoker());
        context.registerInvoker(new GuideView$$Invoker());
        context.registerInvoker(new HMAccessibilityUtil$$Invoker());
        context.registerInvoker(new HMEventTracker$$Invoker());
        context.registerInvoker(new HMQRCodeScanerView$$Invoker());
        context.registerInvoker(new HMTimeUtil$$Invoker());
        context.registerInvoker(new SafetyProtectionContext$$Invoker());
        context.registerInvoker(new SDDJTriadePanelView$$Invoker());
        context.registerInvoker(new ScreenBrightnessDelegate$$Invoker());
        context.registerInvoker(new HMOneAlarmHelper$$Invoker());
    }

    public static void a(HummerContext context) {
        c(context);
    }
}
