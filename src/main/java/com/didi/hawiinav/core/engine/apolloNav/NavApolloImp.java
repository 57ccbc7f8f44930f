/*
 * Gives the native layer toggles by byte key, wrapping each lookup in a NavApolloToggle;
 * getNativePointor exposes the SWIG pointer this callback is registered with.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloCallBack;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class NavApolloImp extends ApolloCallBack {

    public long getNativePointor() {
        return ApolloCallBack.getCPtr((ApolloCallBack) this);
    }

    @Override
    public ApolloToggle getToggle(byte[] key) {
        if (key == null) {
            return null;
        }
        String keyis = new String(key);
        // The lookup result is wrapped even when null, and the wrapper then answers false and no
        // experiment.
        IToggle toggle = Apollo.o(keyis);
        return new NavApolloToggle(toggle);
    }
}
