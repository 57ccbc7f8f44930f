/*
 * Supplies extra request headers, mapped by name, for a given URL.
 */
package com.didi.sdk.keyreport.media.mediaplayer.videocache.headers;

import java.util.Map;

public interface HeaderInjector {

    Map<String, String> addHeaders(String url);

}
