/*
 * Passes one new HMXContact$ContactInfo adapter to the given JsiValueRegister. The static
 * registerAdapters and the interface method register make the same single call, so either route
 * registers an equal adapter.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.contacts.HMXContact$ContactInfo$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_contacts implements JsiValueAdapterRegister {

    public static void registerAdapters(JsiValueRegister register) {
        register.register(new HMXContact$ContactInfo$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new HMXContact$ContactInfo$$JsiValueAdapter());
    }
}
