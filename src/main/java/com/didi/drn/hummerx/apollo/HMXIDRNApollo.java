/*
 * Exposes the Apollo service to JavaScript as a TurboModule. It converts bridge maps into Java
 * maps, delegates to a single static ApolloServiceImpl, and converts results back with
 * Arguments.makeNativeMap. Synchronous methods return directly, while getAsyncToggle wraps the
 * JavaScript callbacks in ICallback adapters that pass the converted result to the UI thread.
 */
package com.didi.drn.hummerx.apollo;

import com.didi.drn.codegen.hummerxdrn.NativeDRNApolloSpec;
import com.didi.drn.hummerx.utils.HummerxError;
import com.didi.drn.util.ConversionUtil;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

public class HMXIDRNApollo extends NativeDRNApolloSpec {
    /**
     * Shared by every instance of the module, since ApolloServiceImpl has no fields.
     */
    private static final ApolloServiceImpl apolloService;

    static {
        apolloService = new ApolloServiceImpl();
    }

    public HMXIDRNApollo(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void getAsyncToggle(String apolloName, ReadableMap params, double timeout,
                               double readTimeout, final Callback successCallback, final Callback errorCallback) {

        // Flattens params into string pairs: the keys come from the converted map, and each value
        // is read back with getString.
        HashMap<String, String> tempParams = new HashMap<>();
        Map<String, Object> tempMap = ConversionUtil.toMap(params);
        if (tempMap != null) {
            for (String string : tempMap.keySet()) {
                tempParams.put(string, params.getString(string));
            }
        }

        // The double timeouts are truncated to int, so 2.9 becomes 2 and anything below 1 becomes
        // 0 or less, which the service then replaces with 5.
        apolloService.getAsyncToggle(apolloName, tempParams, (int) timeout, (int) readTimeout, new ICallback() {
            @Override
            public Object call(Object... args) {
                // Only an ApolloToggle first argument is forwarded. The map is built on the
                // calling thread, and only the invoke is posted to the UI thread.
                if (successCallback != null && args[0] instanceof ApolloToggle) {
                    final ApolloToggle apolloToggle = (ApolloToggle) args[0];
                    final WritableMap nativeMap = Arguments.makeNativeMap(apolloToggle.toMap());

                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            successCallback.invoke(nativeMap);
                        }
                    });

                }
                return null;
            }
        }, new ICallback() {
            @Override
            public Object call(Object... args) {
                // Errors follow the same pattern: only a HummerxError first argument reaches
                // JavaScript, as the map from its toMap.
                if (errorCallback != null && args[0] instanceof HummerxError) {
                    final HummerxError error = (HummerxError) args[0];
                    final WritableMap nativeMap = Arguments.makeNativeMap(error.toMap());

                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            errorCallback.invoke(nativeMap);
                        }
                    });

                }
                return null;
            }
        });
    }

    @Override
    public String getHitGroup(String apolloName) {
        return apolloService.getHitGroup(apolloName);
    }

    @Override
    public WritableMap getSyncToggle(String apolloName) {
        return Arguments.makeNativeMap(
                apolloService.getSyncToggle(apolloName).toMap());
    }

    @Override
    public boolean isApolloAllowed(String apolloName) {
        return apolloService.isApolloAllowed(apolloName);
    }

    @Override
    public WritableMap readApolloParam(String exp, ReadableMap defaultExp) {
        // A null converted map gives a null Experiment, so the service returns one keyed by exp
        // alone. Otherwise the returned map's value holds either the default or the resolved
        // parameter.
        Map<String, Object> tempMap = ConversionUtil.toMap(defaultExp);
        WritableMap nativeMap;
        Experiment experiment = Experiment.fromMap(tempMap);
        Experiment resolve = apolloService.resolveExperiment(exp, experiment);

        nativeMap = Arguments.makeNativeMap(resolve.toMap());

        return nativeMap;
    }
}
