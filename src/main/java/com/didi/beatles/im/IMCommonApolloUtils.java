package com.didi.beatles.im;

import com.didichuxing.apollo.sdk.Apollo;

/** The IM SDK's remote switches, read from Apollo each time they are asked. */
public final class IMCommonApolloUtils {

    static final String TOGGLE_DISABLE_HEADER_TOKEN = "im_disable_header_token";

    private IMCommonApolloUtils() {
    }

    /** Whether the token header on the IM voice and image resource requests is switched off. */
    public static boolean disableHeaderToken() {
        return Apollo.getToggle(TOGGLE_DISABLE_HEADER_TOKEN).allow();
    }
}
