package com.didi.hummer.register;

import com.didi.alvilix.driver.hummer.export.AMapHelper$$Invoker;
import com.didi.alvilix.driver.hummer.export.HMFixedHeightBottomDialog$$Invoker;
import com.didi.alvilix.driver.hummer.export.LocalPush$$Invoker;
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
        context.M(new AMapHelper$$Invoker());
        context.M(new HMFixedHeightBottomDialog$$Invoker());
        context.M(new LocalPush$$Invoker());
        context.M(new WSGAdapter$$Invoker());
        context.M(new HMImgUtils$$Invoker());
        context.M(new HMRewardCardView$$Invoker());
    }
}
