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
        context.M(new AddressBookManager$$Invoker());
        context.M(new BleCamera$$Invoker());
        context.M(new Clipboard$$Invoker());
        context.M(new FlashLightDelegate$$Invoker());
        context.M(new GuideView$$Invoker());
        context.M(new HMAccessibilityUtil$$Invoker());
        context.M(new HMEventTracker$$Invoker());
        context.M(new HMQRCodeScanerView$$Invoker());
        context.M(new HMTimeUtil$$Invoker());
        context.M(new SafetyProtectionContext$$Invoker());
        context.M(new ScreenBrightnessDelegate$$Invoker());
        context.M(new HMOneAlarmHelper$$Invoker());
    }

    public static void a(HummerContext context) {
        c(context);
    }
}
