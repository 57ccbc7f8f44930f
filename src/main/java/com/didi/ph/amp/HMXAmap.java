/*
 * Registers this module's components with a Hummer context by passing it to
 * HummerRegister$$ph_amap_hummer.a.
 */
package com.didi.ph.amp;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$ph_amap_hummer;

public class HMXAmap {
    public static void registerComponent(HummerContext hummerContext) {
        HummerRegister$$ph_amap_hummer.a(hummerContext);
    }
}
