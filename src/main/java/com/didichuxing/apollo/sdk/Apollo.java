package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.log.LogUtils;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the toggle service. Toggles are kept in memory and in a local cache; {@link #w}
 * loads the cache and then asks the server set with {@link #C} for the current toggles
 * ({"toggles": [toggle, ...]}). A name that the configuration doesn't hold gives an
 * {@link EmptyToggle}. The one-letter names are the forms that callers use for the same calls.
 */
public class Apollo {

    private static final String PREFS = "apollo_toggles";
    private static final String KEY_TOGGLES = "toggles";
    private static final int TIMEOUT_MS = 15000;

    private static final Map<String, IToggle<IExperiment>> sToggles = new HashMap<>();
    private static final List<OnToggleStateChangeListener> sStateListeners = new ArrayList<>();
    private static final List<OnCacheLoadedListener> sCacheListeners = new ArrayList<>();
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static volatile String sServerUrl;
    private static volatile boolean sCacheLoaded;
    private static Context sContext;

    /** Sets the address of the toggle server. */
    public static void C(String serverUrl) {
        sServerUrl = serverUrl;
    }

    /** Loads the cached toggles, tells the cache listeners, then fetches the server's toggles. */
    public static void w(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String cached = prefs().getString(KEY_TOGGLES, null);
        if (cached != null) {
            apply(cached);
        }
        List<OnCacheLoadedListener> listeners;
        synchronized (sCacheListeners) {
            sCacheLoaded = true;
            listeners = new ArrayList<>(sCacheListeners);
            sCacheListeners.clear();
        }
        for (OnCacheLoadedListener listener : listeners) {
            listener.onCacheAlreadyLoaded();
        }
        refreshConfig();
    }

    /** Asks the server for the current toggles; a change is stored and told to the listeners. */
    public static void refreshConfig() {
        final String server = sServerUrl;
        if (TextUtils.isEmpty(server)) {
            return;
        }
        sExecutor.execute(() -> {
            try {
                String body = get(Uri.parse(server).buildUpon().appendPath("toggles").build().toString(),
                        TIMEOUT_MS, TIMEOUT_MS);
                if (apply(body) && sContext != null) {
                    prefs().edit().putString(KEY_TOGGLES, body).apply();
                }
            } catch (Exception e) {
                LogUtils.log("toggle fetch failed: " + e);
            }
        });
    }

    public static IToggle<IExperiment> getToggle(String name) {
        return getToggle(name, false);
    }

    /** The toggle of that name, or an {@link EmptyToggle} that answers defaultAllow. */
    public static IToggle<IExperiment> getToggle(String name, boolean defaultAllow) {
        synchronized (sToggles) {
            IToggle<IExperiment> toggle = sToggles.get(name);
            if (toggle != null) {
                return toggle;
            }
        }
        return new EmptyToggle(name, defaultAllow);
    }

    public static IToggle<IExperiment> o(String name) {
        return getToggle(name);
    }

    public static IToggle<IExperiment> n(String name) {
        return getToggle(name);
    }

    public static IToggle<IExperiment> pU(String name) {
        return getToggle(name);
    }

    public static IToggle<IExperiment> p(String name, boolean defaultAllow) {
        return getToggle(name, defaultAllow);
    }

    public static IToggle<IExperiment> x(String name, boolean defaultAllow) {
        return getToggle(name, defaultAllow);
    }

    public static IToggle<IExperiment> getToggleOrDefault(String name, boolean defaultAllow) {
        return getToggle(name, defaultAllow);
    }

    /**
     * Asks the server for one toggle, with extra query parameters; the callback gets it on the
     * main thread, or a failure code and no toggle.
     */
    public static void h(final String name, final Map<String, String> params, final int connectTimeoutMs,
                         final int readTimeoutMs, final IAsyncToggleCallback callback) {
        final String server = sServerUrl;
        sExecutor.execute(() -> {
            ToggleResult<IToggle> result;
            try {
                if (TextUtils.isEmpty(server)) {
                    throw new IllegalStateException("no toggle server");
                }
                Uri.Builder builder = Uri.parse(server).buildUpon().appendPath("toggle")
                        .appendQueryParameter("name", name);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                Toggle toggle = new Toggle(new JSONObject(get(builder.build().toString(),
                        connectTimeoutMs, readTimeoutMs)));
                result = new ToggleResult<>(ToggleResult.CODE_OK, toggle);
            } catch (Exception e) {
                LogUtils.log("toggle " + name + " fetch failed: " + e);
                result = new ToggleResult<>(ToggleResult.CODE_FAILED, null);
            }
            final ToggleResult<IToggle> delivered = result;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(delivered));
        });
    }

    public static void addToggleStateChangeListener(OnToggleStateChangeListener listener) {
        synchronized (sStateListeners) {
            sStateListeners.add(listener);
        }
    }

    public static void b(OnToggleStateChangeListener listener) {
        addToggleStateChangeListener(listener);
    }

    public static void removeToggleStateChangeListener(OnToggleStateChangeListener listener) {
        synchronized (sStateListeners) {
            sStateListeners.remove(listener);
        }
    }

    /** Runs the listener once the cache is loaded: now, if it already is. */
    public static void a(OnCacheLoadedListener listener) {
        synchronized (sCacheListeners) {
            if (!sCacheLoaded) {
                sCacheListeners.add(listener);
                return;
            }
        }
        listener.onCacheAlreadyLoaded();
    }

    /** Drops a listener that a(...) still holds, before the cache is loaded. */
    public static void s(OnCacheLoadedListener listener) {
        synchronized (sCacheListeners) {
            sCacheListeners.remove(listener);
        }
    }

    /** Replaces the toggles by those of the configuration; true when it could be read. */
    static boolean apply(String config) {
        Map<String, IToggle<IExperiment>> toggles = new HashMap<>();
        try {
            JSONArray array = new JSONObject(config).getJSONArray("toggles");
            for (int i = 0; i < array.length(); i++) {
                Toggle toggle = new Toggle(array.getJSONObject(i));
                toggles.put(toggle.getName(), toggle);
            }
        } catch (Exception e) {
            LogUtils.log("bad toggle configuration: " + e);
            return false;
        }
        synchronized (sToggles) {
            sToggles.clear();
            sToggles.putAll(toggles);
        }
        List<OnToggleStateChangeListener> listeners;
        synchronized (sStateListeners) {
            listeners = new ArrayList<>(sStateListeners);
        }
        for (OnToggleStateChangeListener listener : listeners) {
            listener.onStateChanged();
        }
        return true;
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(String url, int connectTimeoutMs, int readTimeoutMs) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
