package com.didi.hummer2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer2.adapter.font.IFontAdapter;
import com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer2.adapter.imageloader.impl.DefaultImageLoaderAdapter;
import com.didi.hummer2.adapter.navigator.INavigatorAdapter;
import com.didi.hummer2.adapter.navigator.impl.DefaultIntentCreator;
import com.didi.hummer2.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer2.adapter.navigator.impl.IntentCreator;
import com.didi.hummer2.adapter.tracker.ITrackerAdapter;
import com.didi.hummer2.handler.JsConsoleHandler;
import com.didi.hummer2.handler.JsExceptionHandler;
import com.didi.hummer2.register.HummerRegister;
import com.didi.hummer2.trace.DefaultTrackerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The settings of one Hummer2 namespace: its adapters (font, image loader, navigator with its
 * intent creator, tracker), the script's console and exception handlers, the debug switch and the
 * registers of its components. Adapters the app leaves out get the engine's defaults. The options
 * the compat builder passes as x, D, E, H, I and the switches v, J, K are kept for the engine as
 * they are given.
 */
public class HummerConfig {

    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    private final String namespace;
    private final boolean debuggable;
    private final IFontAdapter fontAdapter;
    private final IImageLoaderAdapter imageLoaderAdapter;
    private final INavigatorAdapter navigatorAdapter;
    private final ITrackerAdapter trackerAdapter;
    private final JsConsoleHandler jsConsoleHandler;
    private final JsExceptionHandler jsExceptionHandler;
    private final List<HummerRegister> registers;
    private final Object[] options;
    private final boolean[] switches;

    private HummerConfig(Builder builder) {
        namespace = TextUtils.isEmpty(builder.namespace) ? DEFAULT_NAMESPACE : builder.namespace;
        debuggable = builder.debuggable;
        fontAdapter = builder.fontAdapter;
        imageLoaderAdapter = builder.imageLoaderAdapter != null
                ? builder.imageLoaderAdapter : new DefaultImageLoaderAdapter();
        navigatorAdapter = builder.navigatorAdapter != null ? builder.navigatorAdapter
                : new DefaultNavigatorAdapter(builder.intentCreator != null
                        ? builder.intentCreator : new DefaultIntentCreator());
        trackerAdapter = builder.trackerAdapter != null
                ? builder.trackerAdapter : new DefaultTrackerAdapter(null, null);
        jsConsoleHandler = builder.jsConsoleHandler;
        jsExceptionHandler = builder.jsExceptionHandler;
        registers = Collections.unmodifiableList(new ArrayList<>(builder.registers));
        options = builder.options.clone();
        switches = builder.switches.clone();
    }

    public String getNamespace() {
        return namespace;
    }

    /** The registers of the namespace's components, run on each of its pages' contexts in order. */
    public List<HummerRegister> getRegisters() {
        return registers;
    }

    /** The tracker of the namespace's pages. */
    public ITrackerAdapter q() {
        return trackerAdapter;
    }

    public static class Builder {
        private final Context context;
        private String namespace;
        private boolean debuggable;
        private IFontAdapter fontAdapter;
        private IImageLoaderAdapter imageLoaderAdapter;
        private IntentCreator intentCreator;
        private INavigatorAdapter navigatorAdapter;
        private ITrackerAdapter trackerAdapter;
        private JsConsoleHandler jsConsoleHandler;
        private JsExceptionHandler jsExceptionHandler;
        private final List<HummerRegister> registers = new ArrayList<>();
        private final Object[] options = new Object[5];
        private final boolean[] switches = new boolean[3];

        public Builder(Context context) {
            this.context = context;
        }

        public HummerConfig build() {
            return new HummerConfig(this);
        }

        /** Adds the register of one module's components; registers run in the order added. */
        public Builder t(HummerRegister register) {
            if (register != null) {
                registers.add(register);
            }
            return this;
        }

        public Builder v(boolean on) {
            switches[0] = on;
            return this;
        }

        /** setDebuggable */
        public Builder w(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder x(Object option) {
            options[0] = option;
            return this;
        }

        public Builder y(IFontAdapter adapter) {
            fontAdapter = adapter;
            return this;
        }

        public Builder z(IImageLoaderAdapter adapter) {
            imageLoaderAdapter = adapter;
            return this;
        }

        public Builder A(IntentCreator creator) {
            intentCreator = creator;
            return this;
        }

        public Builder B(JsConsoleHandler handler) {
            jsConsoleHandler = handler;
            return this;
        }

        public Builder C(JsExceptionHandler handler) {
            jsExceptionHandler = handler;
            return this;
        }

        public Builder D(Object option) {
            options[1] = option;
            return this;
        }

        public Builder E(Object option) {
            options[2] = option;
            return this;
        }

        /** setNamespace */
        public Builder F(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder G(INavigatorAdapter adapter) {
            navigatorAdapter = adapter;
            return this;
        }

        public Builder H(Object option) {
            options[3] = option;
            return this;
        }

        public Builder I(Object option) {
            options[4] = option;
            return this;
        }

        public Builder J(boolean on) {
            switches[1] = on;
            return this;
        }

        public Builder K(boolean on) {
            switches[2] = on;
            return this;
        }

        public Builder L(ITrackerAdapter adapter) {
            trackerAdapter = adapter;
            return this;
        }
    }
}
