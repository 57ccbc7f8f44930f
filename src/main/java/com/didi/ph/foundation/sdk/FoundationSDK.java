/*
 * Stores the Application and the first non-null FoundationConfig in static fields for the rest of
 * the SDK, then calls init on the FoundationService that ServiceLoader returns.
 */
package com.didi.ph.foundation.sdk;

import android.app.Application;

import com.didi.ph.foundation.service.FoundationService;
import com.didi.ph.serviceloader.ServiceLoader;

public class FoundationSDK {

    public static Application application;
    public static FoundationConfig config;

    public static Application getApplication() {
        return application;
    }

    public static FoundationConfig getConfig() {
        return config;
    }

    public static void init(Application app) {
        initWithConfig(app, null);
    }

    public static void d(Application app, FoundationConfig cfg) {
        initWithConfig(app, cfg);
    }

    public static void initWithConfig(Application app, FoundationConfig cfg) {
        application = app;
        // Only the first non-null config is kept and later ones are ignored. The application is
        // overwritten and the service init runs again on every call.
        if (config == null && cfg != null) {
            config = cfg;
        }
        ServiceLoader
                .load(FoundationService.class)
                .init(app);
    }

}
