/*
 * Passes one new HMXVibrator$VibratorType adapter to the given JsiValueRegister. The static
 * registerAdapters and the interface method register make the same single call, so either route
 * gives the same result.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.device.component.HMXVibrator$VibratorType$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_devices implements JsiValueAdapterRegister {

    public static void registerAdapters(JsiValueRegister register) {
        register.register(new HMXVibrator$VibratorType$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new HMXVibrator$VibratorType$$JsiValueAdapter());
    }
}
