package com.didi.hummer2;

import android.content.Context;

import com.didi.hummer2.module.component.notifycenter.NotifyCenterManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start-up of the Hummer2 engine: it keeps the application context that the engine's adapters
 * load with, and the config of each namespace started with it.
 */
public class Hummer {

    private static Context appContext;

    private static final Map<String, HummerConfig> configs = new ConcurrentHashMap<>();

    private static final NotifyCenterManager notifyCenter = new NotifyCenterManager();

    /** Starts the engine for the config's namespace; a later config of the same namespace replaces it. */
    public static void init(Context context, HummerConfig config) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        configs.put(config.getNamespace(), config);
    }

    /** The application context the engine was started with. */
    public static Context getContext() {
        return appContext;
    }

    /** The config the namespace was started with, or null if it was not. */
    public static HummerConfig d(String namespace) {
        return configs.get(namespace);
    }

    /** The engine's notify center, shared by the pages of every namespace. */
    public static NotifyCenterManager e() {
        return notifyCenter;
    }
}
