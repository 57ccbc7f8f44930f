/*
 * Script-facing component that forwards each call to one shared static ApolloServiceImpl and
 * returns its result unchanged. Only getAsyncToggle does more: it wraps the script callbacks in
 * ICallback adapters so the service can report through them, and each adapter posts the actual
 * script call to the UI thread with the same arguments.
 */
package com.didi.hummerx.internal.apollo;

import androidx.annotation.Keep;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.utils.UIThreadUtil;

import java.util.HashMap;

@Component(value = "HMXIApollo")
@Keep
public class HMXIApollo {
    private static final String TAG = "HMXIApollo";

    /**
     * Created once with the class and shared by all calls; ApolloServiceImpl has no fields, so the
     * calls share no state through it.
     */
    private static ApolloServiceImpl apolloService = new ApolloServiceImpl();

    @JsMethod("getAsyncToggle")
    public static void getAsyncToggle(final String apolloName, HashMap<String, String> features,
                                      int connectTimeoutS, int soTimeoutS,
                                      final JSCallback success, final JSCallback failure) {
        apolloService.getAsyncToggle(apolloName, features, connectTimeoutS, soTimeoutS,
                new ICallback() {
                    @Override
                    public Object call(final Object... params) {
                        if (success != null) {
                            UIThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    success.call(params);
                                }
                            });
                        }
                        return null;
                    }
                },
                new ICallback() {
                    @Override
                    public Object call(final Object... params) {
                        if (failure != null) {
                            UIThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    failure.call(params);
                                }
                            });
                        }
                        return null;
                    }
                });
    }

    @JsMethod("getHitGroup")
    public static String getHitGroup(String apolloName) {
        return apolloService.getHitGroup(apolloName);
    }

    @JsMethod("getSyncToggle")
    public static ApolloToggle getSyncToggle(String apolloName) {
        return apolloService.getSyncToggle(apolloName);
    }

    @JsMethod("isApolloAllowed")
    public static boolean isApolloAllowed(String toggleName) {
        return apolloService.isApolloAllowed(toggleName);
    }

    @JsMethod("readApolloParam")
    public static Experiment readApolloParam(String toggleName, Experiment experiment) {
        return apolloService.readApolloParam(toggleName, experiment);
    }
}
