/*
 * Sends calls to JS and registers local DRNFunction handlers by name. sendJSFunction delegates to
 * the deprecated callJSFunction by default.
 */
package com.didi.drn.api;

import org.json.JSONObject;

public interface DRNMessenger {

    @Deprecated
    void callJSFunction(final String eventName, final JSONObject params);

    default void sendJSFunction(String method, JSONObject params) {
        callJSFunction(method, params);
    }

    void addLocalEvent(String judaMethodName, DRNFunction hummerFunction);

}
