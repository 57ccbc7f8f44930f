package com.didi.onehybrid;

import android.app.Application;
import android.content.Context;

import com.didi.onehybrid.jsbridge.BridgeModuleController;

/**
 * Entry of the hybrid (web page to native) container: it is started once with the application
 * before a web page opens, and native modules are exported to pages under a name through it.
 */
public class FusionEngine {

    private static Application sApplication;

    /**
     * Starts the engine with the application of the given context. A second call keeps the first
     * application.
     */
    public static synchronized void r(Context context) {
        if (sApplication != null || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sApplication = app instanceof Application ? (Application) app
                : context instanceof Application ? (Application) context : null;
    }

    /** Whether {@link #r(Context)} ran. */
    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static Application getApplication() {
        return sApplication;
    }

    /**
     * Exports a bridge module to pages under that name: its {@code JsInterface} methods become
     * callable as {@code exportName.method}. A name registered again takes the new class.
     */
    public static void registerModule(String exportName, Class<?> moduleClass) {
        BridgeModuleController.registerExportModule(exportName, moduleClass);
    }

    /** Same as {@link #registerModule(String, Class)}, under the name the payment and verify SDKs call. */
    public static void g(String exportName, Class<?> moduleClass) {
        registerModule(exportName, moduleClass);
    }

    /** Same as {@link #registerModule(String, Class)}, under the name the safety SDK calls. */
    public static void i(String exportName, Class<?> moduleClass) {
        registerModule(exportName, moduleClass);
    }
}
