package com.didi.hummer;

import android.app.Application;
import android.content.Context;

import com.didi.hummer.adapter.navigator.impl.ActivityStackManager;
import com.didi.hummer.utils.EnvUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start-up of the Hummer SDK: it keeps the application context (b; appContext is the same
 * context under the name some callers use), reads the environment pages see, follows the app's
 * activities for the navigator, and keeps the config of each namespace and the view-pager switch
 * (z; on unless the app turns it off, as its view-pager protect toggle does).
 */
public class HummerSDK {

    public static Context b;
    public static Context appContext;

    private static final Map<String, HummerConfig> CONFIGS = new ConcurrentHashMap<>();

    public static volatile boolean viewPagerEnabled = true;

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        b = app;
        appContext = app;
        EnvUtil.c(app);
        if (app instanceof Application) {
            ActivityStackManager.f().init((Application) app);
        }
    }

    /** Starts the SDK and sets the config of the config's namespace. */
    public static void init(Context context, HummerConfig config) {
        init(context);
        CONFIGS.put(config.getNamespace(), config);
    }

    /** Sets the view-pager switch; starting the SDK leaves it as it is. */
    public static void z(boolean enabled) {
        viewPagerEnabled = enabled;
    }

    /** The config of the namespace; one with the default settings when the app set none. */
    public static HummerConfig f(String namespace) {
        String key = namespace == null || namespace.isEmpty() ? HummerConfig.DEFAULT_NAMESPACE : namespace;
        HummerConfig config = CONFIGS.get(key);
        if (config == null) {
            config = new HummerConfig.Builder().B(key).r();
            HummerConfig set = CONFIGS.putIfAbsent(key, config);
            if (set != null) {
                config = set;
            }
        }
        return config;
    }
}
