/*
 * Keeps the process-wide namespace registry and the notify-center listeners, and turns navigation
 * options into page configs. HummerDrn.init calls init once and then createNamespace; later
 * lookups go through getOrCreateNamespace, which creates the default namespace when needed but
 * only finds other names that are already registered. Script contexts are added to and removed
 * from a namespace, and broadcastEvent sends events to that namespace's contexts and then to every
 * listener. The methods that touch the namespace map and the listener list synchronize on the
 * engine.
 */
package com.didi.drn.hummer.framework;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.drn.hummer.framework.adapter.navigator.NavCallback;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.drn.hummer.framework.adapter.navigator.impl.ActivityStackManager;
import com.didi.drn.hummer.framework.engine.DRNNavCallback;
import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.didi.drn.hummer.framework.engine.notifycenter.OnNotifyCenterEventListener;
import com.didi.drn.hummer.framework.ui.DrnPageConfig;
import com.didi.drn.hummer.framework.utils.DRNUtils;
import com.didi.drn.hummer.framework.utils.HMLog;
import com.didi.hummer.adapter.tracker.ITrackerAdapter;
import com.didi.hummer.utils.EnvUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宿主App模块的统一对外的引擎类
 */

public class HummerEngine {

    public static final String TAG = "HummerDrn";

    public static final String ROUTER_PREFIX = "drn://router/page?";
    public static final String DEFAULT_DEV_HOST = "http://hostname:3000";
    public static final String DEV_QUERY_PREFIX = "/dev?drn=1&";
    public static final String BUNDLE_PARAM = "drnBundle";
    public static final String PAGE_PARAM = "drnPage";
    public static final String NEW_BUNDLE_MANAGER_PARAM = "isNewBundleManager";

    public Context context;


    /**
     * Set only at the end of init, so later init calls skip setup even if their context or config
     * differs.
     */
    public boolean initialized = false;
    /**
     * devHost, routerPrefix and devMode are read only by buildPageConfig to choose and build the
     * page URL.
     */
    public String devHost = DEFAULT_DEV_HOST;
    public String routerPrefix = ROUTER_PREFIX;
    public boolean devMode = false;

    /**
     * Keyed by namespace name. createNamespace overwrites existing entries, registerNamespace
     * keeps the first one, and the release methods remove entries.
     */
    public final Map<String, HummerNameSpace> namespaces;
    /**
     * Changed only under the engine lock; broadcastEvent loops over a copy.
     */
    public final List<OnNotifyCenterEventListener> listeners;

    public HummerEngine() {
        namespaces = new HashMap<>();
        listeners = new ArrayList<>();

    }

    public Context getContext() {
        return context;
    }

    /**
     * The result is not null in practice, because getOrCreateNamespace registers a default
     * namespace if none exists.
     */
    public HummerDrnConfig getDefaultConfig() {
        HummerNameSpace defaultNs = getOrCreateNamespace(HummerDrn.DEFAULT_NAMESPACE);
        if (defaultNs != null) {
            return defaultNs.getConfig();
        }
        return null;
    }

    public String getDevHost() {
        return devHost;
    }

    /**
     * An empty name or the default name gives the default config; an unregistered other name gives
     * null and logs a warning.
     */
    public HummerDrnConfig getConfigByNamespace(String namespace) {
        HummerNameSpace ns = getOrCreateNamespace(namespace);
        if (ns != null) {
            return ns.getConfig();
        }
        return null;
    }

    public NavCallback createNavCallback(final Callback callback) {
        return new DRNNavCallback(callback);
    }

    /**
     * A null options map gives null. animated defaults to true when the key is absent, while
     * closeSelf uses DRNUtils.getBoolean's own default.
     */
    public NavPage parseNavPage(ReadableMap options) {
        if (options == null) {
            return null;
        }

        NavPage item = new NavPage();
        item.id = DRNUtils.getString(options, "id");
        item.url = DRNUtils.getString(options, "url");
        item.sourcePath = DRNUtils.getString(options, "sourcePath");
        item.animated = DRNUtils.optBoolean(options, "animated", true);
        item.closeSelf = DRNUtils.getBoolean(options, "closeSelf");

        // params stays unset unless the options contain a params map, which is copied into a plain
        // HashMap.
        ReadableMap paramsObj = options.getMap("params");
        if (paramsObj != null) {
            item.params = paramsObj.toHashMap();
        }

        return item;
    }

    /**
     * The cast to Application depends on HummerDrn.init passing an application context. The
     * elapsed time is measured before the flag is set, and a second call does none of this.
     */
    public void init(Context context, HummerDrnConfig defaultConfig) {
        if (!initialized) {
            long startTime = System.currentTimeMillis();
            this.context = context;
            checkDebuggable(context);

            ActivityStackManager.getInstance().init((Application) context);

            EnvUtil.c(context);

            long during = System.currentTimeMillis() - startTime;
            reportInit(context, defaultConfig, during);

            initialized = true;
        }
    }

    public boolean isDevMode() {
        return devMode;
    }

    public void setDevHost(String devHost) {
        this.devHost = devHost;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    /**
     * A null ApplicationInfo gives false; an exception is logged and leaves the current debug
     * value as it was.
     */
    public final void checkDebuggable(Context context) {
        try {
            boolean debug = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & 2) != 0);
            HummerDrn.setDebug(debug);
        } catch (Exception e) {
            HMLog.e(TAG, "HummerEngine.parseAppDebuggable()", e);
        }
    }

    /**
     * config must not be null, because its tracker adapter is read without a null check.
     */
    public final void reportInit(Context context, HummerDrnConfig config, long during) {
        ITrackerAdapter trackerAdapter = config.getTrackerAdapter();
        if (trackerAdapter != null) {
            trackerAdapter.trackEvent("tech_hummer_sdk_init", null);
        }
    }

    public void notifyEvent(String namespace, String name, NotifyCenterEvent event) {
        broadcastEvent(namespace, name, event);
    }

    /**
     * Null and listeners already in the list, compared with equals, are ignored, so no listener is
     * notified twice for one event.
     */
    public synchronized void addListener(OnNotifyCenterEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnNotifyCenterEventListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /**
     * Checks the URL against three kinds in order, and the first match wins: debug, zip or
     * zip-pin, then pin. Any other URL gives null.
     */
    public DrnPageConfig buildPageConfig(NavPage item) {
        DrnPageConfig pageConfig = null;
        String url = item.url;
        // For a debug URL the original URL is kept and the page and bundle come from its drnPage
        // and drnBundle query parameters.
        if (DRNUtils.isDebugUrl(url)) {
            Uri uri = Uri.parse(url);
            String debugPage = uri.getQueryParameter(PAGE_PARAM);
            String debugBundle = uri.getQueryParameter(BUNDLE_PARAM);
            pageConfig = new DrnPageConfig(url, debugPage, debugBundle, item.params);
        } else if (DRNUtils.isZipUrl(url) || DRNUtils.isZipPinUrl(url)) {
            // bundle 取自 host，页面取自最后一段路径
            Uri uri = Uri.parse(url);
            // Example: host shop and last path segment index give devHost plus
            // /dev?drn=1&drnBundle=shop&drnPage=index in dev mode, or routerPrefix plus
            // drnBundle=shop&drnPage=index&isNewBundleManager=1 otherwise.
            String pin = uri.getLastPathSegment();
            String bundle = uri.getHost();
            String pageUrl;
            if (devMode) {
                pageUrl = devHost + DEV_QUERY_PREFIX + BUNDLE_PARAM + '=' + bundle + '&' + PAGE_PARAM + '=' + pin;
            } else {
                pageUrl = routerPrefix + BUNDLE_PARAM + '=' + bundle + '&' + PAGE_PARAM + '=' + pin + '&' + NEW_BUNDLE_MANAGER_PARAM + '=' + 1;
            }
            pageConfig = new DrnPageConfig(pageUrl, pin, bundle, item.params);
        } else if (DRNUtils.isPinUrl(url)) {
            Uri uri = Uri.parse(url);
            String pin = uri.getQueryParameter(PAGE_PARAM);
            String bundle = uri.getQueryParameter(BUNDLE_PARAM);
            // Outside dev mode a pin URL is used unchanged; dev mode rebuilds it on devHost from
            // the same bundle and page query values.
            String pageUrl = url;
            if (devMode) {
                pageUrl = devHost + DEV_QUERY_PREFIX + BUNDLE_PARAM + '=' + bundle + '&' + PAGE_PARAM + '=' + pin;
            }
            pageConfig = new DrnPageConfig(pageUrl, pin, bundle, item.params);
        }
        return pageConfig;
    }

    /**
     * Returns null for an unregistered non-default namespace. Otherwise the new context is added
     * to that namespace's list, so later dispatches to the namespace reach it.
     */
    public synchronized HummerScriptContext createScriptContext(final String namespace, final Context pageContext, final ViewGroup rootView) {
        HummerNameSpace ns = getOrCreateNamespace(namespace);
        if (ns == null) {
            return null;
        }
        final HummerScriptContext context = new HummerScriptContext(pageContext);
        ns.addScriptContext(context);
        return context;
    }

    /**
     * Uses a plain map lookup, so if the namespace was already released the context is not removed
     * from anything and no default namespace is created.
     */
    public synchronized void destroyScriptContext(HummerScriptContext context) {
        String namespace = context.getNamespace();
        HummerNameSpace ns = namespaces.get(namespace);

        if (ns != null) {
            ns.removeScriptContext(context);
        }
    }

    /**
     * Namespace contexts are notified before listeners. Both run under the engine lock; listeners
     * are walked over a copy, so a listener may add or remove listeners here.
     */
    public final synchronized void broadcastEvent(String namespace, String name, NotifyCenterEvent event) {
        // 1. 广播到对应的 Namespace
        dispatchToNamespace(namespace, name, event);

        // 2. 广播到所有的 Listener
        for (OnNotifyCenterEventListener listener : new ArrayList<>(listeners)) {
            listener.onNotify(namespace, name, event);
        }
    }

    /**
     * An exact lookup with no default fallback: an empty name does not reach the default namespace
     * here, and unknown names are ignored silently.
     */
    public synchronized void dispatchToNamespace(String namespace, String name, NotifyCenterEvent event) {
        HummerNameSpace ns = namespaces.get(namespace);
        if (ns != null) {
            ns.notifyScriptContexts(name, event);
        }
    }

    // 绑定到对应的命名空间
    public synchronized void createNamespace(HummerDrnConfig config) {
        // put replaces any namespace already stored under this name, together with its script
        // contexts, unlike registerNamespace.
        String namespace = config.getNamespace();
        HummerNameSpace ns = new HummerNameSpace(namespace, config);
        namespaces.put(namespace, ns); // 注册
    }

    /**
     * Keeps the first namespace registered under a name; later ones with the same name are logged
     * and dropped.
     */
    public final synchronized void registerNamespace(HummerNameSpace namespace) {
        if (namespace != null) {
            if (namespaces.get(namespace.getNamespace()) == null) {
                namespaces.put(namespace.getNamespace(), namespace);
            } else {
                HMLog.w(TAG, "HummerEngine::当前命名空间已经初始化，请先不要重复初始化配置，重复无效。 namespace=" + namespace.getNamespace());
            }
        }
    }

    public synchronized void release(String namespace) {
        releaseNamespace(namespace);
    }

    /**
     * Calls releaseSpace on every namespace and then empties the map; the default namespace is
     * created again on its next lookup.
     */
    public synchronized void releaseAll() {
        Collection<HummerNameSpace> all = namespaces.values();
        for (HummerNameSpace ns : all) {
            releaseSpace(ns);
        }
        namespaces.clear();
    }

    public final void releaseSpace(HummerNameSpace ns) {
    }

    /**
     * An empty name is logged and ignored. A removed default namespace is created again by the
     * next getOrCreateNamespace.
     */
    public final void releaseNamespace(String namespace) {
        if (TextUtils.isEmpty(namespace)) {
            HMLog.w(TAG, "HummerEngine.release(namespace) namespace is empty.");
            return;
        }

        HummerNameSpace ns = namespaces.remove(namespace);
        if (ns != null) {
            releaseSpace(ns);
        }
    }

    public final synchronized HummerNameSpace getOrCreateNamespace(String namespace) {
        HummerNameSpace ns;
        // Null, empty and the default name all resolve to the single default namespace.
        if (TextUtils.isEmpty(namespace) || TextUtils.equals(namespace, HummerDrn.DEFAULT_NAMESPACE)) {
            ns = namespaces.get(HummerDrn.DEFAULT_NAMESPACE);
            if (ns == null) {
                // The default namespace's config comes from a Builder with a null context, so its
                // getContext() returns null.
                HummerDrnConfig config = new HummerDrnConfig.Builder(null).build();
                ns = new HummerNameSpace(HummerDrn.DEFAULT_NAMESPACE, config);

                registerNamespace(ns);
            }
        } else {
            // Non-default namespaces are never created here; they must first be added with
            // createNamespace or registerNamespace.
            ns = namespaces.get(namespace);
            if (ns == null) {
                HMLog.w(TAG, "HummerEngine::当前命名空间并未初始化，请先初始化再使用。 namespace=" + namespace);
            }
        }
        return ns;
    }

    public void runOnJsThread(Runnable task) {
    }
}
