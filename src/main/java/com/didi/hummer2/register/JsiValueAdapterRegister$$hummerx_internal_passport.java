/*
 * Passes one new adapter for the Resp type nested in LoginManager to the given JsiValueRegister.
 * The static registerAdapters and the interface method register make the same single call.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.internal.passport.manager.LoginManager$Resp$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_internal_passport implements JsiValueAdapterRegister {

    public static void registerAdapters(JsiValueRegister register) {
        register.register(new LoginManager$Resp$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new LoginManager$Resp$$JsiValueAdapter());
    }
}
