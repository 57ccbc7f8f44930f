package com.didi.hummer;

import android.text.TextUtils;

import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.devtools.DevToolsConfig;
import com.didi.hummer.lifecycle.IFullLifeCycle;
import com.didi.hummer.render.style.HummerLayout;

/**
 * Renders one Hummer page into its container: it owns the page's context, runs the page's script
 * (G: source, H: compiled, L: loaded from its url), tells the callback whether the script
 * rendered a page, and hands the page's lifecycle to the objects script made.
 */
public class HummerRender {

    /** Told whether a page's script rendered a page (a) or failed (onFailed). */
    public interface HummerRenderCallback {
        void a(HummerContext context, JSValue page);

        void onFailed(Exception e);

        default void a(Exception e) {
            onFailed(e);
        }

        default void b(HummerContext context, JSValue page) {
            a(context, page);
        }
    }

    private final HummerContext hummerContext;
    private final DevToolsConfig devToolsConfig;
    private HummerRenderCallback renderCallback;
    private NavPage pageInfo;
    private boolean destroyed;

    public HummerRender(HummerLayout container, String namespace) {
        this(container, namespace, null);
    }

    public HummerRender(HummerLayout container, String namespace, DevToolsConfig devToolsConfig) {
        this.hummerContext = Hummer.b(container, namespace);
        this.devToolsConfig = devToolsConfig;
    }

    /** The page's context. */
    public HummerContext j() {
        return hummerContext;
    }

    public DevToolsConfig getDevToolsConfig() {
        return devToolsConfig;
    }

    public NavPage getPageInfo() {
        return pageInfo;
    }

    /** Sets the page that is rendered; its script reads it as pageInfo. */
    public void N(NavPage page) {
        pageInfo = page;
        hummerContext.getJsContext().set("pageInfo", page);
    }

    /** Hands a value to the page's script under the given global name. */
    public void O(String name, Object value) {
        hummerContext.getJsContext().set(name, value);
    }

    public void P(HummerRenderCallback callback) {
        renderCallback = callback;
    }

    /** Runs the page's script source. */
    public void G(String js, String url) {
        if (destroyed) {
            return;
        }
        hummerContext.setJsSourcePath(url);
        hummerContext.evaluateJavaScript(js, url);
        notifyRendered();
    }

    /** Runs the page's compiled script. */
    public void H(byte[] bytecode, String url) {
        if (destroyed) {
            return;
        }
        hummerContext.setJsSourcePath(url);
        hummerContext.e(bytecode);
        notifyRendered();
    }

    /** Loads the page's script through the namespace's script loader, then runs it. */
    public void L(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HummerSDK.f(hummerContext.getNamespace()).getScriptLoaderAdapter().a(url, (script, code, message) -> {
            if (script instanceof byte[]) {
                H((byte[]) script, url);
            } else if (script instanceof String) {
                G((String) script, url);
            } else {
                fail(new RuntimeException("Script of " + url + " not loaded: " + code + ", " + message));
            }
        });
    }

    private void notifyRendered() {
        JSValue page = hummerContext.getJsPage();
        if (page != null) {
            if (renderCallback != null) {
                renderCallback.a(hummerContext, page);
            }
        } else {
            fail(new RuntimeException("The script of " + hummerContext.getJsSourcePath() + " rendered no page"));
        }
    }

    private void fail(Exception e) {
        if (renderCallback != null && !destroyed) {
            renderCallback.onFailed(e);
        }
    }

    /** onResume: the page and the objects script made resume. */
    public void A() {
        for (Object object : hummerContext.getObjectPool().values()) {
            if (object instanceof IFullLifeCycle) {
                ((IFullLifeCycle) object).onResume();
            }
        }
        callPage("onAppear");
    }

    /** onPause. */
    public void y() {
        for (Object object : hummerContext.getObjectPool().values()) {
            if (object instanceof IFullLifeCycle) {
                ((IFullLifeCycle) object).onPause();
            }
        }
        callPage("onDisappear");
    }

    /** onDestroy: the page's script context is released. */
    public void x() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        callPage("onDestroy");
        hummerContext.releaseJSContext();
    }

    private void callPage(String function) {
        JSValue page = hummerContext.getJsPage();
        if (page != null && page.isValid()) {
            page.callFunction(function);
        }
    }
}
