package com.didi.hummer;

import com.didi.hummer.adapter.font.IFontAdapter;
import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.imageloader.impl.DefaultImageLoaderAdapter;
import com.didi.hummer.adapter.navigator.INavigatorAdapter;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.adapter.scriptloader.IScriptLoaderAdapter;
import com.didi.hummer.adapter.scriptloader.impl.DefaultScriptLoaderAdapter;
import com.didi.hummer.adapter.storage.IStorageAdapter;
import com.didi.hummer.adapter.storage.impl.DefaultStorageAdapter;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.adapter.tracker.impl.EmptyTrackerAdapter;
import com.didi.hummer.context.HummerRegister;
import com.didi.hummer.core.exception.ExceptionCallback;
import com.didi.hummer.tools.JSLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings of one Hummer namespace: its script logger and exception callback, its adapters
 * (image loader, navigator, script loader, tracker, storage) and the registers run on each of its contexts. Adapters the app
 * leaves out get their defaults. It also keeps the debug switch, the font adapter, and the
 * option y and the switches s, F and G as the app gives them, for the engine.
 */
public class HummerConfig {

    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    private final String namespace;
    private final JSLogger.Logger jsLogger;
    private final ExceptionCallback exceptionCallback;
    private final IImageLoaderAdapter imageLoaderAdapter;
    private final INavigatorAdapter navigatorAdapter;
    private final IScriptLoaderAdapter scriptLoaderAdapter;
    private final ITrackerAdapter trackerAdapter;
    private final IStorageAdapter storageAdapter;
    private final List<HummerRegister> registers;
    private final boolean debuggable;
    private final IFontAdapter fontAdapter;
    private final String appId;
    private final Object option;
    private final boolean[] switches;

    private HummerConfig(Builder builder) {
        namespace = builder.namespace == null || builder.namespace.isEmpty() ? DEFAULT_NAMESPACE : builder.namespace;
        jsLogger = builder.jsLogger;
        exceptionCallback = builder.exceptionCallback;
        imageLoaderAdapter = builder.imageLoaderAdapter != null ? builder.imageLoaderAdapter : new DefaultImageLoaderAdapter();
        navigatorAdapter = builder.navigatorAdapter != null ? builder.navigatorAdapter : new DefaultNavigatorAdapter();
        scriptLoaderAdapter = builder.scriptLoaderAdapter != null ? builder.scriptLoaderAdapter : new DefaultScriptLoaderAdapter();
        trackerAdapter = builder.trackerAdapter != null ? builder.trackerAdapter : new EmptyTrackerAdapter();
        storageAdapter = new DefaultStorageAdapter(namespace);
        registers = Collections.unmodifiableList(new ArrayList<>(builder.registers));
        debuggable = builder.debuggable;
        fontAdapter = builder.fontAdapter;
        appId = builder.appId;
        option = builder.option;
        switches = builder.switches.clone();
    }

    public String getNamespace() {
        return namespace;
    }

    public JSLogger.Logger getJsLogger() {
        return jsLogger;
    }

    public ExceptionCallback getExceptionCallback() {
        return exceptionCallback;
    }

    public IImageLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public INavigatorAdapter m() {
        return navigatorAdapter;
    }

    public IScriptLoaderAdapter getScriptLoaderAdapter() {
        return scriptLoaderAdapter;
    }

    public ITrackerAdapter getTrackerAdapter() {
        return trackerAdapter;
    }

    public IStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public List<HummerRegister> getRegisters() {
        return registers;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /** The app's font adapter; null when it set none. */
    public IFontAdapter getFontAdapter() {
        return fontAdapter;
    }

    /** The app id the namespace's pages report under; null when the app set none. */
    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String namespace;
        private JSLogger.Logger jsLogger;
        private ExceptionCallback exceptionCallback;
        private IImageLoaderAdapter imageLoaderAdapter;
        private INavigatorAdapter navigatorAdapter;
        private IScriptLoaderAdapter scriptLoaderAdapter;
        private ITrackerAdapter trackerAdapter;
        private final List<HummerRegister> registers = new ArrayList<>();
        private boolean debuggable;
        private IFontAdapter fontAdapter;
        private String appId;
        private Object option;
        private final boolean[] switches = new boolean[3];

        /** addHummerRegister */
        public Builder q(HummerRegister register) {
            if (register != null) {
                registers.add(register);
            }
            return this;
        }

        /** build */
        public HummerConfig r() {
            return new HummerConfig(this);
        }

        /** setAppId (the compat config's app id) */
        public Builder s(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder s(boolean on) {
            switches[0] = on;
            return this;
        }

        /** setDebuggable */
        public Builder t(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /** setExceptionCallback */
        public Builder v(ExceptionCallback callback) {
            exceptionCallback = callback;
            return this;
        }

        /** setFontAdapter */
        public Builder w(IFontAdapter adapter) {
            fontAdapter = adapter;
            return this;
        }

        public Builder y(Object option) {
            this.option = option;
            return this;
        }

        /** setImageLoaderAdapter */
        public Builder z(IImageLoaderAdapter adapter) {
            imageLoaderAdapter = adapter;
            return this;
        }

        /** setJSLogger */
        public Builder A(JSLogger.Logger logger) {
            jsLogger = logger;
            return this;
        }

        /** setNamespace */
        public Builder B(String namespace) {
            this.namespace = namespace;
            return this;
        }

        /** setNavigatorAdapter */
        public Builder C(INavigatorAdapter adapter) {
            navigatorAdapter = adapter;
            return this;
        }

        /** setScriptLoaderAdapter */
        public Builder D(IScriptLoaderAdapter adapter) {
            scriptLoaderAdapter = adapter;
            return this;
        }

        public Builder F(boolean on) {
            switches[1] = on;
            return this;
        }

        public Builder G(boolean on) {
            switches[2] = on;
            return this;
        }

        /** setTrackerAdapter */
        public Builder H(ITrackerAdapter adapter) {
            trackerAdapter = adapter;
            return this;
        }
    }
}
