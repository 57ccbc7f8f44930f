/*
 * Static entry point that looks up an IOrangeFactoryProvider through the ServiceLoader on first
 * use, caches it, and hands presenter creation to it. When no provider is found it returns null,
 * and the lookup runs again on the next call.
 */
package com.didi.map.sdk.assistant.orangeproxy;

import android.content.Context;
import android.os.Bundle;

import com.didichuxing.foundation.spi.ServiceLoader;

public class OrangeFactoryProxy {

    private static final String TAG = "OrangeFactoryProxy";

    /**
     * Shared by every caller in the process, and stays null until a lookup finds a provider.
     */
    private static IOrangeFactoryProvider sIOrangeFactoryProvider;

    private static void ensureProvider() {
        if (sIOrangeFactoryProvider != null) {
            return;
        }

        // the last non-null provider found wins
        ServiceLoader<IOrangeFactoryProvider> serviceLoader = ServiceLoader.load(IOrangeFactoryProvider.class);
        for (IOrangeFactoryProvider instance : serviceLoader) {
            if (instance == null) {
                continue;
            }
            sIOrangeFactoryProvider = instance;
        }
    }

    /**
     * Returns null when no provider is registered. Callers must handle that case.
     */
    public static IOrangeAssistantPresenterProxy makePresenter(Context context, String source, Bundle bundle) {
        ensureProvider();
        if (sIOrangeFactoryProvider != null) {
            return sIOrangeFactoryProvider.makePresenter(context,source, bundle);
        }
        return null;
    }

}
