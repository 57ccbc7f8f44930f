/*
 * Header injector that adds nothing, returning a new empty mutable map for each URL.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.headers;

import java.util.HashMap;
import java.util.Map;

public class EmptyHeadersInjector implements HeaderInjector {

    @Override
    public Map<String, String> addHeaders(String url) {
        return new HashMap<>();
    }

}
