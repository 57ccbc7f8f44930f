/*
 * Static facade over one shared HummerEngine. init stores the config's application context,
 * initializes the engine once and registers the config's namespace. The other methods pass thread
 * scheduling, config lookup and release calls straight to that engine. The debug flag and context
 * are process-wide statics.
 */
package com.didi.drn.hummer.framework;

import android.content.Context;

import com.didi.drn.hummer.framework.utils.UIThreadUtils;

/**
 * Hummer DRN 统一对外的引擎类
 */

public class HummerDrn {

    public static final String TAG = "HummerDrn";

    /**
     * Starts true; the first init replaces it with the app's debuggable state through
     * engine.checkDebuggable.
     */
    public static boolean debug = true;

    public static Context context = null;

    public static final HummerEngine engine = new HummerEngine();

    public static final String DEFAULT_NAMESPACE = "__hummer_default__";

    /**
     * 设置是否debug状态
     *
     * @param debug 是否debug
     */
    public static void setDebug(final boolean debug) {
        HummerDrn.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * A null config is ignored, and config.getContext() must not be null. engine.init only acts on
     * the first call, but createNamespace runs on every call and replaces any namespace already
     * stored under the same name.
     */
    public static void init(HummerDrnConfig config) {
        if (config != null) {
            context = config.getContext().getApplicationContext();

            engine.init(context, config);
            engine.createNamespace(config);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void runOnUiThread(Runnable task) {
        UIThreadUtils.runOnUiThread(task);
    }

    public static void runOnJsThread(Runnable task) {
        engine.runOnJsThread(task);
    }

    public static HummerEngine getEngine() {
        return engine;
    }

    public static HummerDrnConfig getScriptConfig(HummerScriptContext context) {
        // A null script context gives null, and so does an unregistered non-default namespace; an
        // empty or default name creates the default namespace when needed.
        return context != null ? getEngine().getConfigByNamespace(context.getNamespace()) : null;
    }

    public static HummerDrnConfig getDefaultConfig() {
        return getEngine().getDefaultConfig();
    }

    public static HummerDrnConfig getNamespaceConfig(String namespace) {
        return getEngine().getConfigByNamespace(namespace);
    }

    public static void release(String namespace) {
        engine.release(namespace);
    }

    public static void releaseAll() {
        engine.releaseAll();
    }
}
