package com.didi.hummer.register;

import com.didi.alvilix.driver.hummer.export.AMapHelper$$Invoker;
import com.didi.alvilix.driver.hummer.export.DJBurstCamera$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMFixedHeightBottomDialog$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMXDMapRouterView$$Invoker;
import com.didi.alvilix.driver.hummer.export.LocalPush$$Invoker;
import com.didi.alvilix.driver.hummer.export.TeleporterClient$$Invoker;
import com.didi.alvilix.driver.hummer.export.WSGAdapter$$Invoker;
import com.didi.daijia.driver.hummer.export.HMImgUtils$$Invoker;
import com.didi.daijia.driver.hummer.export.HMRewardCardView$$Invoker;
import com.didi.hummer.context.HummerContext;

/**
 * Registers the exported classes of the driver app's own module (hummer.export) on a page or
 * service context.
 */
public class HummerRegister$$alvilix {

    public static void a(HummerContext context) {
        context.registerInvoker(new AMapHelper$$Invoker());
        context.registerInvoker(new DJBurstCamera$$Invoker());
        context.registerInvoker(new HMFixedHeightBottomDialog$$Invoker());
        context.registerInvoker(new HMXDMapRouterView$$Invoker());
        context.registerInvoker(new LocalPush$$Invoker());
        context.registerInvoker(new TeleporterClient$$Invoker());
        context.registerInvoker(new WSGAdapter$$Invoker());
        context.registerInvoker(new HMImgUtils$$Invoker());
        context.registerInvoker(new HMRewardCardView$$Invoker());
    }
}
