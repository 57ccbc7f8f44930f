package com.didi.drn.hummer.framework.engine;

import com.didi.drn.hummer.framework.adapter.navigator.NavCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;

import java.util.Map;

/**
 * Hands a closed page's result to the JS callback given to openPage.
 */
public class DRNNavCallback implements NavCallback {

    private final Callback callback;

    public DRNNavCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(Map<String, Object> result) {
        if (callback != null) {
            callback.invoke(result == null ? null : Arguments.makeNativeMap(result));
        }
    }
}
