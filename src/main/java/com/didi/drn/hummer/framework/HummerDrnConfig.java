/*
 * Holds one namespace's settings, copied from a Builder at construction. Handlers and adapters the
 * Builder left null are filled with default implementations on first access and then cached in the
 * field. The storage and memory adapters are also given the config's namespace on each access. The
 * engine keys its namespace map by getNamespace(), so each config belongs to one namespace.
 */
package com.didi.drn.hummer.framework;

import android.content.Context;

import com.didi.drn.hummer.framework.adapter.memory.IMemoryAdapter;
import com.didi.drn.hummer.framework.adapter.memory.iml.DefaultMemoryAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.INavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.storage.IStorageAdapter;
import com.didi.drn.hummer.framework.adapter.storage.impl.DefaultStorageAdapter;
import com.didi.drn.hummer.framework.engine.handler.DefalutLogHandler;
import com.didi.drn.hummer.framework.engine.handler.DefaultEventTraceHandler;
import com.didi.drn.hummer.framework.engine.handler.DefaultJsConsoleHandler;
import com.didi.drn.hummer.framework.engine.handler.DefaultJsExceptionHandler;
import com.didi.drn.hummer.framework.engine.handler.EventTraceHandler;
import com.didi.drn.hummer.framework.engine.handler.JsConsoleHandler;
import com.didi.drn.hummer.framework.engine.handler.JsExceptionHandler;
import com.didi.drn.hummer.framework.engine.handler.LogHandler;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.impl.EmptyTrackerAdapter;

/**
 * Hummer DRN 配置类，通过 Builder 构建。
 */

public class HummerDrnConfig {


    /**
     * May be null: the engine builds its lazily created default namespace from a Builder with a
     * null context.
     */
    public Context context;

    public boolean enabled;

    public String namespace;

    public LogHandler logHandler;
    public JsConsoleHandler consoleHandler;
    public EventTraceHandler eventTraceHandler;
    public JsExceptionHandler exceptionHandler;

    public IStorageAdapter storageAdapter;
    public IMemoryAdapter memoryAdapter;
    public INavigatorAdapter navigatorAdapter;
    public ITrackerAdapter trackerAdapter;

    /**
     * Takes the namespace, enabled flag, handlers and adapters from the Builder; the Builder's
     * other settings are not read here.
     */
    public HummerDrnConfig(Builder builder) {

        this.context = Builder.getContext(builder);
        this.namespace = Builder.getNamespace(builder);
        this.enabled = Builder.isEnabled(builder);

        this.logHandler = Builder.getLogHandler(builder);
        this.consoleHandler = Builder.getConsoleHandler(builder);
        this.eventTraceHandler = Builder.getEventTraceHandler(builder);
        this.exceptionHandler = Builder.getExceptionHandler(builder);

        this.storageAdapter = Builder.getStorageAdapter(builder);
        this.memoryAdapter = Builder.getMemoryAdapter(builder);
        this.navigatorAdapter = Builder.getNavigatorAdapter(builder);
        this.trackerAdapter = Builder.getTrackerAdapter(builder);
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each handler and adapter getter follows the same lazy pattern: a null field gets a default
     * instance that is stored, so later calls return that same object.
     */
    public EventTraceHandler getEventTraceHandler() {
        if (eventTraceHandler == null) {
            eventTraceHandler = new DefaultEventTraceHandler();
        }
        return eventTraceHandler;
    }

    public JsConsoleHandler getConsoleHandler() {
        if (consoleHandler == null) {
            consoleHandler = new DefaultJsConsoleHandler();
        }
        return consoleHandler;
    }

    public JsExceptionHandler getExceptionHandler() {
        if (exceptionHandler == null) {
            exceptionHandler = new DefaultJsExceptionHandler();
        }
        return exceptionHandler;
    }

    public LogHandler getLogHandler() {
        if (logHandler == null) {
            logHandler = new DefalutLogHandler();
        }
        return logHandler;
    }

    /**
     * The namespace is applied on every call. An adapter instance shared by two configs therefore
     * holds the namespace of whichever config called its getter last.
     */
    public IMemoryAdapter getMemoryAdapter() {
        if (memoryAdapter == null) {
            memoryAdapter = new DefaultMemoryAdapter();
        }
        memoryAdapter.setNamespace(namespace);
        return memoryAdapter;
    }

    public String getNamespace() {
        return namespace;
    }

    public INavigatorAdapter getNavigatorAdapter() {
        if (navigatorAdapter == null) {
            navigatorAdapter = new DefaultNavigatorAdapter();
        }
        return navigatorAdapter;
    }

    /**
     * As with the memory adapter, setNamespace runs on every call, not only when the default is
     * first created.
     */
    public IStorageAdapter getStorageAdapter() {
        if (storageAdapter == null) {
            storageAdapter = new DefaultStorageAdapter();
        }
        storageAdapter.setNamespace(namespace);
        return storageAdapter;
    }

    /**
     * With no tracker set, the default does nothing, so reportInit's trackEvent call has no
     * visible effect.
     */
    public ITrackerAdapter getTrackerAdapter() {
        if (trackerAdapter == null) {
            trackerAdapter = new EmptyTrackerAdapter();
        }
        return trackerAdapter;
    }

    /**
     * Collects settings through chained setters; build() can be called more than once, and each
     * call gives a new config with the current values.
     */
    public static class Builder {
        public Context context;

        /**
         * Defaults to the shared default namespace, so a config built without setNamespace
         * replaces the default namespace when passed to createNamespace.
         */
        public String namespace = HummerDrn.DEFAULT_NAMESPACE;

        /**
         * Defaults to true, so configs are enabled unless setEnabled(false) is called.
         */
        public boolean enabled = true;

        public LogHandler logHandler;
        public JsConsoleHandler consoleHandler;
        public EventTraceHandler eventTraceHandler;
        public JsExceptionHandler exceptionHandler;

        public IStorageAdapter storageAdapter;
        public IMemoryAdapter memoryAdapter;
        public INavigatorAdapter navigatorAdapter;
        public ITrackerAdapter trackerAdapter;

        public String namespaceName;
        public boolean singleThread = false;
        public boolean debugMode;
        public boolean legacyMode;

        /**
         * The context is stored as given and may be null; HummerDrn.init later calls
         * getApplicationContext() on it, so configs passed there need a real context.
         */
        public Builder(Context context) {
            this.context = context;
        }


        /**
         * The static accessors read the Builder's fields for the HummerDrnConfig constructor.
         */
        public static Context getContext(Builder b) {
            return b.context;
        }

        public static String getNamespace(Builder b) {
            return b.namespace;
        }

        public static boolean isEnabled(Builder b) {
            return b.enabled;
        }

        public static LogHandler getLogHandler(Builder b) {
            return b.logHandler;
        }

        public static JsConsoleHandler getConsoleHandler(Builder b) {
            return b.consoleHandler;
        }

        public static EventTraceHandler getEventTraceHandler(Builder b) {
            return b.eventTraceHandler;
        }

        public static JsExceptionHandler getExceptionHandler(Builder b) {
            return b.exceptionHandler;
        }

        public static IStorageAdapter getStorageAdapter(Builder b) {
            return b.storageAdapter;
        }

        public static IMemoryAdapter getMemoryAdapter(Builder b) {
            return b.memoryAdapter;
        }

        public static INavigatorAdapter getNavigatorAdapter(Builder b) {
            return b.navigatorAdapter;
        }

        public static ITrackerAdapter getTrackerAdapter(Builder b) {
            return b.trackerAdapter;
        }

        public Builder setSingleThread(boolean value) {
            this.singleThread = value;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setEventTraceHandler(EventTraceHandler v) {
            this.eventTraceHandler = v;
            return this;
        }

        public Builder setConsoleHandler(JsConsoleHandler v) {
            this.consoleHandler = v;
            return this;
        }

        public Builder setExceptionHandler(JsExceptionHandler v) {
            this.exceptionHandler = v;
            return this;
        }

        public Builder setLogHandler(LogHandler v) {
            this.logHandler = v;
            return this;
        }

        public Builder setMemoryAdapter(IMemoryAdapter v) {
            this.memoryAdapter = v;
            return this;
        }

        /**
         * Passing null or an empty string makes getOrCreateNamespace treat this config's namespace
         * as the default one.
         */
        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setNavigatorAdapter(INavigatorAdapter v) {
            this.navigatorAdapter = v;
            return this;
        }

        public Builder setStorageAdapter(IStorageAdapter v) {
            this.storageAdapter = v;
            return this;
        }

        public Builder setDebugMode(boolean v) {
            this.debugMode = v;
            return this;
        }

        public Builder setLegacyMode(boolean v) {
            this.legacyMode = v;
            return this;
        }

        public Builder setTrackerAdapter(ITrackerAdapter v) {
            this.trackerAdapter = v;
            return this;
        }

        /**
         * Handlers and adapters left null here stay null in the config until their getters fill
         * them with defaults.
         */
        public HummerDrnConfig build() {
            return new HummerDrnConfig(this);
        }
    }
}
