package com.didi.hawaii.mapsdkv2.core;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * Whether the maps share one GL context (the Apollo switch "hawaii_share_context", a name chosen
 * here). With it, a map's engine is released inside the base map's teardown, on that context.
 */
public final class ShareGLContext {
    public static final String TOGGLE = "hawaii_share_context";

    private ShareGLContext() {
    }

    public static boolean isEnabled() {
        return Apollo.o(TOGGLE).a();
    }
}
