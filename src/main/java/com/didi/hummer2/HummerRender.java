package com.didi.hummer2;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.didi.hummer.adapter.scriptloader.impl.DefaultScriptLoaderAdapter;
import com.didi.hummer2.compact.utils.HMPLog;

/**
 * Renders one Hummer2 page into its container: it owns the page's script context (k), runs a
 * script handed to it (J) or loads one from its url first (O). Nothing runs once it is destroyed.
 */
public class HummerRender {

    private static final String TAG = "HummerRender";

    private final ViewGroup container;
    private final HummerScriptContext context;
    private boolean destroyed;

    public HummerRender(ViewGroup container, String namespace) {
        this.container = container;
        this.context = new HummerScriptContext(container.getContext(), namespace);
    }

    /** The page's context. */
    public HummerContext k() {
        return context;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** Runs the page's script source, loaded from url. */
    public void J(String script, String url) {
        if (destroyed || TextUtils.isEmpty(script)) {
            return;
        }
        if (!context.evaluateJavaScript(script, url)) {
            HMPLog.warn(TAG, "the script of " + url + " rendered no page");
        }
    }

    /** Loads the page's script from url (http(s), a file path or an asset), then runs it. */
    public void O(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new DefaultScriptLoaderAdapter().a(url, (script, code, message) -> {
            if (script instanceof String) {
                J((String) script, url);
            } else {
                HMPLog.warn(TAG, "script of " + url + " not loaded: " + code + ", " + message);
            }
        });
    }

    /** The page is closed: scripts that arrive later are not run. */
    public void destroy() {
        destroyed = true;
    }
}
