/*
 * Registers the request bridge module, whose request method receives a parameter map together with
 * a bridge promise for the outcome.
 */
package com.didi.drn.hummer.framework.module;

import com.didi.drn.codegen.hummerdrn.NativeDRNRequestSpec;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DRNRequest extends NativeDRNRequestSpec {
    public DRNRequest(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void request(ReadableMap params, Promise promise) {

    }
}
