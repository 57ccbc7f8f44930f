/*
 * Registers the generated component set with the given Hummer context through one generated
 * registrar call.
 */
package com.didi.alvilix.hummer;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.register.HummerRegister$$djhummer;

public class HMDJCompManager {

    public static void registerComponents(HummerContext context) {
        HummerRegister$$djhummer.a(context);
    }

}
