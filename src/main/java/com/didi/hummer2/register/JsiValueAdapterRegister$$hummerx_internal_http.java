/*
 * Registers three new adapters with a JsiValueRegister, one each for the Result, Error and Request
 * types nested in HMXIHttpClient. The static registerAdapters and the interface method register
 * make the same three calls in the same order.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.bridge.convert.JsiValueAdapterRegister;
import com.didi.hummer2.bridge.convert.JsiValueRegister;
import com.didi.hummerx2.internal.http.HMXIHttpClient$Error$$JsiValueAdapter;
import com.didi.hummerx2.internal.http.HMXIHttpClient$Request$$JsiValueAdapter;
import com.didi.hummerx2.internal.http.HMXIHttpClient$Result$$JsiValueAdapter;

public class JsiValueAdapterRegister$$hummerx_internal_http implements JsiValueAdapterRegister {

    /**
     * A null register throws NullPointerException before any adapter is passed. A failure part-way
     * leaves the earlier adapters registered.
     */
    public static void registerAdapters(JsiValueRegister register) {
        register.register(new HMXIHttpClient$Result$$JsiValueAdapter());
        register.register(new HMXIHttpClient$Error$$JsiValueAdapter());
        register.register(new HMXIHttpClient$Request$$JsiValueAdapter());
    }

    @Override
    public void register(JsiValueRegister register) {
        register.register(new HMXIHttpClient$Result$$JsiValueAdapter());
        register.register(new HMXIHttpClient$Error$$JsiValueAdapter());
        register.register(new HMXIHttpClient$Request$$JsiValueAdapter());
    }
}
