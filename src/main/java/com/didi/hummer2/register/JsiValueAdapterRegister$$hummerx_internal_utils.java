/*
 * Passes one new ErrorCodeUtils$Error adapter, from the internal utils package, to the given
 * JsiValueRegister. The static registerAdapters and the interface method register make the same
 * call.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.internal.utils.ErrorCodeUtils$Error$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_internal_utils implements JsiValueAdapterRegister {

    public static void registerAdapters(JsiValueRegister register) {
        register.register(new ErrorCodeUtils$Error$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new ErrorCodeUtils$Error$$JsiValueAdapter());
    }
}
