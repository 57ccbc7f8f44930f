package com.didi.hummer2.compact;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hummer.adapter.imageloader.IImageLoaderAdapter;
import com.didi.hummer.adapter.navigator.impl.DefaultNavigatorAdapter;
import com.didi.hummer.adapter.scriptloader.IScriptLoaderAdapter;
import com.didi.hummer2.adapter.navigator.INavigatorAdapter;
import com.didi.hummer2.adapter.navigator.impl.IntentCreator;
import com.didi.hummer2.adapter.tracker.ITrackerAdapter;
import com.didi.hummer2.compact.adapter.NavigatorSwitchAdapter;
import com.didi.hummer2.compact.hummer.HMProxyNavigatorAdapter;
import com.didi.hummer2.compact.hummer2.CompatIntentCreator;
import com.didi.hummer2.compact.hummer2.HM2ProxyNavigatorAdapter;
import com.didi.hummer2.compact.hummer2.HummerLaunchNavigatorAdapter;
import com.didi.hummer2.handler.JsConsoleHandler;
import com.didi.hummer2.handler.JsExceptionHandler;
import com.didi.hummer2.register.HummerRegister$$hummerx_appinfo;
import com.didi.hummer2.register.HummerRegister$$hummerx_audio;
import com.didi.hummer2.register.HummerRegister$$hummerx_audio_record;
import com.didi.hummer2.register.HummerRegister$$hummerx_bluetooth;
import com.didi.hummer2.register.HummerRegister$$hummerx_camera;
import com.didi.hummer2.register.HummerRegister$$hummerx_contacts;
import com.didi.hummer2.register.HummerRegister$$hummerx_devices;
import com.didi.hummer2.register.HummerRegister$$hummerx_files;
import com.didi.hummer2.register.HummerRegister$$hummerx_gps;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_apollo;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_appinfo;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_face;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_http;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_omega;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_passport;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_pay;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_vkvoip;
import com.didi.hummer2.register.HummerRegister$$hummerx_internal_wsg;
import com.didi.hummer2.register.HummerRegister$$hummerx_permission_core;
import com.didi.hummer2.register.HummerRegister$$hummerx_permission_sensitive;
import com.didi.hummer2.register.HummerRegister$$hummerx_photo;
import com.didi.hummer2.register.HummerRegister$$hummerx_qrcode;
import com.didi.hummer2.register.HummerRegister$$hummerx_qrcode_scan;

import java.util.Arrays;
import java.util.List;

/**
 * One config for both Hummer engines of a namespace: the app's settings, its adapters for each
 * engine and the handlers both share. Built (H), it joins the two engines' navigators: each engine
 * opens a page through a proxy that asks the switch adapter which engine the page belongs to, and
 * Hummer2 pages open through the launch navigator on Hummer1's activity stack. Without a switch
 * adapter each engine keeps its own navigator.
 */
public class HummerConfigCompat {

    /** Both engines run; pages may switch between them. */
    public static final int MODE_HUMMER2 = 0;
    /** Hummer2 is off: only Hummer1 runs. */
    public static final int MODE_HUMMER1 = 1;

    public static final String DEFAULT_NAMESPACE = "_HUMMER_SDK_NAMESPACE_DEFAULT_";

    /** hummerx2's module registers, collected here as the build collects them. */
    private static final List<com.didi.hummer2.register.HummerRegister> HUMMER2_REGISTERS = Arrays.asList(
            new HummerRegister$$hummerx_appinfo(),
            new HummerRegister$$hummerx_audio(),
            new HummerRegister$$hummerx_audio_record(),
            new HummerRegister$$hummerx_bluetooth(),
            new HummerRegister$$hummerx_camera(),
            new HummerRegister$$hummerx_contacts(),
            new HummerRegister$$hummerx_devices(),
            new HummerRegister$$hummerx_files(),
            new HummerRegister$$hummerx_gps(),
            new HummerRegister$$hummerx_internal_apollo(),
            new HummerRegister$$hummerx_internal_appinfo(),
            new HummerRegister$$hummerx_internal_face(),
            new HummerRegister$$hummerx_internal_http(),
            new HummerRegister$$hummerx_internal_omega(),
            new HummerRegister$$hummerx_internal_passport(),
            new HummerRegister$$hummerx_internal_pay(),
            new HummerRegister$$hummerx_internal_vkvoip(),
            new HummerRegister$$hummerx_internal_wsg(),
            new HummerRegister$$hummerx_permission_core(),
            new HummerRegister$$hummerx_permission_sensitive(),
            new HummerRegister$$hummerx_photo(),
            new HummerRegister$$hummerx_qrcode(),
            new HummerRegister$$hummerx_qrcode_scan());

    private final Context context;
    private final String namespace;
    private final String appId;
    private final boolean debuggable;
    private final int versionMode;
    private final JsConsoleHandler jsConsoleHandler;
    private final JsExceptionHandler jsExceptionHandler;
    private final IImageLoaderAdapter hummerImageLoaderAdapter;
    private final com.didi.hummer.adapter.navigator.INavigatorAdapter hummerNavigatorAdapter;
    private final IScriptLoaderAdapter hummerScriptLoaderAdapter;
    private final com.didi.hummer.adapter.tracker.ITrackerAdapter hummerTrackerAdapter;
    private final com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter hummer2ImageLoaderAdapter;
    private final IntentCreator hummer2IntentCreator;
    private final INavigatorAdapter hummer2NavigatorAdapter;
    private final ITrackerAdapter hummer2TrackerAdapter;
    private final NavigatorSwitchAdapter navigatorSwitchAdapter;

    private HummerConfigCompat(Builder builder) {
        context = builder.context;
        namespace = TextUtils.isEmpty(builder.namespace) ? DEFAULT_NAMESPACE : builder.namespace;
        appId = builder.appId;
        debuggable = builder.debuggable;
        versionMode = builder.versionMode;
        jsConsoleHandler = builder.jsConsoleHandler;
        jsExceptionHandler = builder.jsExceptionHandler;
        hummerImageLoaderAdapter = builder.hummerImageLoaderAdapter;
        hummerScriptLoaderAdapter = builder.hummerScriptLoaderAdapter;
        hummerTrackerAdapter = builder.hummerTrackerAdapter;
        hummer2ImageLoaderAdapter = builder.hummer2ImageLoaderAdapter;
        hummer2IntentCreator = builder.hummer2IntentCreator != null
                ? builder.hummer2IntentCreator : new CompatIntentCreator();
        hummer2TrackerAdapter = builder.hummer2TrackerAdapter;
        navigatorSwitchAdapter = builder.navigatorSwitchAdapter;

        com.didi.hummer.adapter.navigator.INavigatorAdapter hummer1 = builder.hummerNavigatorAdapter != null
                ? builder.hummerNavigatorAdapter
                : new DefaultNavigatorAdapter(builder.hummerIntentCreator);
        HummerLaunchNavigatorAdapter launch = new HummerLaunchNavigatorAdapter(hummer2IntentCreator);
        if (navigatorSwitchAdapter != null && versionMode == MODE_HUMMER2) {
            hummerNavigatorAdapter = new HMProxyNavigatorAdapter(navigatorSwitchAdapter, hummer1, launch);
            hummer2NavigatorAdapter = new HM2ProxyNavigatorAdapter(navigatorSwitchAdapter, hummer1, launch);
        } else {
            hummerNavigatorAdapter = hummer1;
            hummer2NavigatorAdapter = launch;
        }
    }

    /** The application context. */
    public Context c() {
        return context;
    }

    /** Hummer2's intent creator (the compat one when the app sets none). */
    public IntentCreator h() {
        return hummer2IntentCreator;
    }

    /** Hummer2's image loader; null for the engine's default. */
    public com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter g() {
        return hummer2ImageLoaderAdapter;
    }

    /** Hummer2's namespace: the shared one. */
    public String j() {
        return namespace;
    }

    /** Hummer2's navigator. */
    public INavigatorAdapter k() {
        return hummer2NavigatorAdapter;
    }

    /** Hummer2's tracker; null for the engine's default. */
    public ITrackerAdapter n() {
        return hummer2TrackerAdapter;
    }

    /** Hummer1's image loader; null for the engine's default. */
    public IImageLoaderAdapter q() {
        return hummerImageLoaderAdapter;
    }

    /** Hummer1's namespace: the shared one. */
    public String s() {
        return namespace;
    }

    /** Hummer1's navigator. */
    public com.didi.hummer.adapter.navigator.INavigatorAdapter t() {
        return hummerNavigatorAdapter;
    }

    /** Hummer1's script loader; null for the engine's default. */
    public IScriptLoaderAdapter v() {
        return hummerScriptLoaderAdapter;
    }

    /** Hummer1's tracker; null for the engine's default. */
    public com.didi.hummer.adapter.tracker.ITrackerAdapter w() {
        return hummerTrackerAdapter;
    }

    /** The app id the engines report under. */
    public String D() {
        return appId;
    }

    public boolean E() {
        return debuggable;
    }

    /** MODE_HUMMER2 or MODE_HUMMER1. */
    public int getVersionMode() {
        return versionMode;
    }

    public String getNamespace() {
        return namespace;
    }

    public JsConsoleHandler getJsConsoleHandler() {
        return jsConsoleHandler;
    }

    public JsExceptionHandler getJsExceptionHandler() {
        return jsExceptionHandler;
    }

    public NavigatorSwitchAdapter getNavigatorSwitchAdapter() {
        return navigatorSwitchAdapter;
    }

    /** The registers each Hummer2 page of the namespace runs: hummerx2's modules. */
    public List<com.didi.hummer2.register.HummerRegister> getHummer2Registers() {
        return HUMMER2_REGISTERS;
    }

    // The options below are the engines' own, which the app's compat builder does not take: each
    // reads as unset (null or false), so both engines keep their defaults for it.

    /** Hummer2's font adapter, also lent to Hummer1: none. */
    public com.didi.hummer2.adapter.font.IFontAdapter getFontAdapter() {
        return null;
    }

    /** Extra registers for Hummer1: none. */
    public List<com.didi.hummer.context.HummerRegister> getHummer1Registers() {
        return null;
    }

    public Object p() {
        return null;
    }

    public Object d() {
        return null;
    }

    public Object m() {
        return null;
    }

    public Object z() {
        return null;
    }

    public Object A() {
        return null;
    }

    public Object C() {
        return null;
    }

    public boolean F() {
        return false;
    }

    public boolean G() {
        return false;
    }

    public static class Builder {
        private final Context context;
        private String namespace;
        private String appId;
        private boolean debuggable;
        private int versionMode = MODE_HUMMER1;
        private JsConsoleHandler jsConsoleHandler;
        private JsExceptionHandler jsExceptionHandler;
        private IImageLoaderAdapter hummerImageLoaderAdapter;
        private com.didi.hummer.adapter.navigator.impl.IntentCreator hummerIntentCreator;
        private com.didi.hummer.adapter.navigator.INavigatorAdapter hummerNavigatorAdapter;
        private IScriptLoaderAdapter hummerScriptLoaderAdapter;
        private com.didi.hummer.adapter.tracker.ITrackerAdapter hummerTrackerAdapter;
        private com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter hummer2ImageLoaderAdapter;
        private IntentCreator hummer2IntentCreator;
        private ITrackerAdapter hummer2TrackerAdapter;
        private NavigatorSwitchAdapter navigatorSwitchAdapter;

        public Builder(Context context) {
            this.context = context;
        }

        /** build */
        public HummerConfigCompat H() {
            return new HummerConfigCompat(this);
        }

        /** setAppId */
        public Builder I(String appId) {
            this.appId = appId;
            return this;
        }

        /** setDebuggable */
        public Builder J(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /** setVersionMode: MODE_HUMMER2 or MODE_HUMMER1 */
        public Builder K(int versionMode) {
            this.versionMode = versionMode;
            return this;
        }

        public Builder O(com.didi.hummer2.adapter.imageloader.IImageLoaderAdapter adapter) {
            hummer2ImageLoaderAdapter = adapter;
            return this;
        }

        public Builder P(IntentCreator intentCreator) {
            hummer2IntentCreator = intentCreator;
            return this;
        }

        public Builder T(ITrackerAdapter adapter) {
            hummer2TrackerAdapter = adapter;
            return this;
        }

        public Builder V(IImageLoaderAdapter adapter) {
            hummerImageLoaderAdapter = adapter;
            return this;
        }

        public Builder W(com.didi.hummer.adapter.navigator.impl.IntentCreator intentCreator) {
            hummerIntentCreator = intentCreator;
            return this;
        }

        public Builder Y(com.didi.hummer.adapter.navigator.INavigatorAdapter adapter) {
            hummerNavigatorAdapter = adapter;
            return this;
        }

        public Builder Z(IScriptLoaderAdapter adapter) {
            hummerScriptLoaderAdapter = adapter;
            return this;
        }

        public Builder a0(com.didi.hummer.adapter.tracker.ITrackerAdapter adapter) {
            hummerTrackerAdapter = adapter;
            return this;
        }

        public Builder b0(JsConsoleHandler handler) {
            jsConsoleHandler = handler;
            return this;
        }

        public Builder c0(JsExceptionHandler handler) {
            jsExceptionHandler = handler;
            return this;
        }

        /** setNamespace */
        public Builder f0(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder g0(NavigatorSwitchAdapter adapter) {
            navigatorSwitchAdapter = adapter;
            return this;
        }
    }
}
