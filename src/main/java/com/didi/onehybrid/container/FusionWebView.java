package com.didi.onehybrid.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.onehybrid.api.core.IWebChromeClient;
import com.didi.onehybrid.api.core.IWebSettings;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.api.wrapper.IValueCallback;
import com.didi.onehybrid.api.wrapper.IWebBackForwardList;
import com.didi.onehybrid.business.defaultimpl.DefaultWebBackForwardList;
import com.didi.onehybrid.business.defaultimpl.SystemWebChromeClient;
import com.didi.onehybrid.business.defaultimpl.SystemWebSettings;
import com.didi.onehybrid.business.defaultimpl.SystemWebViewClient;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.IBridgeInvoker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;

import kotlin.Pair;

/**
 * The web view of a hybrid page, and its own container: it makes the bridge modules its page
 * calls (once per class, each given this container) and runs a page's call of
 * module.method(arguments, callback) on them. It is the system engine's {@link IWebView} too: the
 * engine-neutral clients, settings and callbacks are handed to the system web view's own.
 */
public class FusionWebView extends WebView implements HybridableContainer, IWebView {

    private final HashMap<Class, Object> moduleInstances = new HashMap<>();
    private final HashMap<String, Object> extraData = new HashMap<>();
    private IBridgeInvoker bridgeInvoker;
    private UpdateUIHandler updateUIHandler;

    public FusionWebView(Context context) {
        super(context);
        init();
    }

    public FusionWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    /** Adds the text to the user agent the page sees. */
    public void appendUserAgent(String text) {
        WebSettings settings = getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + text);
    }

    @Override
    public Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public FusionWebView getWebView() {
        return this;
    }

    @Override
    public Object getExportModuleInstance(Class module) {
        return exportModuleInstance(moduleInstances, module, this);
    }

    /**
     * The container's module object of that class, kept in its cache and made on first use with
     * the container (or with no argument when the class takes none); null when it can't be made.
     */
    static Object exportModuleInstance(HashMap<Class, Object> moduleInstances, Class module,
                                       HybridableContainer container) {
        Object instance = moduleInstances.get(module);
        if (instance != null) {
            return instance;
        }
        try {
            try {
                instance = module.getConstructor(HybridableContainer.class).newInstance(container);
            } catch (NoSuchMethodException e) {
                instance = module.getConstructor().newInstance();
            }
        } catch (Exception e) {
            return null;
        }
        moduleInstances.put(module, instance);
        return instance;
    }

    /**
     * Runs the page's call of an exported module's method with its arguments; the method answers
     * through the callback. False when no such module method is exported or it fails.
     */
    public boolean invokeNativeMethod(String exportName, String methodName, JSONObject arguments,
                                      CallbackFunction callback) {
        Pair<Class<?>, Method> entry = BridgeModuleController.findMethod(exportName, methodName);
        if (entry == null || entry.getSecond() == null) {
            return false;
        }
        Object module = getExportModuleInstance(entry.getFirst());
        if (module == null) {
            return false;
        }
        try {
            entry.getSecond().invoke(module, arguments == null ? new JSONObject() : arguments, callback);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A page's call through the bridge script (fusion/didibridge4.js):
     * fusion://invokeNative?module=M&method=F&arguments=[...]&callbackId=N. The module method's
     * answer goes back to the page's callback through Fusion.callbackJS. False when the url is no
     * such call.
     */
    public boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith("fusion://invokeNative")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        final String callbackId = uri.getQueryParameter("callbackId");
        String arguments = uri.getQueryParameter("arguments");
        JSONObject args = null;
        try {
            args = arguments == null ? null : new JSONArray(arguments).optJSONObject(0);
        } catch (Exception e) {
            // not a JSON array: the method gets no arguments
        }
        invokeNativeMethod(uri.getQueryParameter("module"), uri.getQueryParameter("method"), args, data -> {
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            JSONArray answer = new JSONArray();
            for (Object value : data) {
                if (value != null) {
                    answer.put(value);
                }
            }
            evaluateJavascript("javascript:Fusion.callbackJS('" + callbackId.replace("\\", "\\\\").replace("'", "\\'")
                    + "', " + answer + ");",
                    (ValueCallback<String>) null);
        });
        return true;
    }

    @Override
    public IBridgeInvoker getBridgeInvoker() {
        return bridgeInvoker;
    }

    @Override
    public void setBridgeInvoker(IBridgeInvoker bridgeInvoker) {
        this.bridgeInvoker = bridgeInvoker;
    }

    /** The page's activity came to the front: its timers and scripts run again. */
    public void onActivityStart() {
        onResume();
        resumeTimers();
    }

    /** The page's activity left the front: its timers and scripts pause. */
    public void onActivityStop() {
        onPause();
        pauseTimers();
    }

    @Override
    public IWebBackForwardList copyBackForwardLists() {
        return new DefaultWebBackForwardList(copyBackForwardList());
    }

    @Override
    public void setWebViewClient(IWebViewClient client) {
        setWebViewClient(new SystemWebViewClient(this, client));
    }

    @Override
    public void setWebChromeClient(IWebChromeClient chromeClient) {
        setWebChromeClient(new SystemWebChromeClient(this, chromeClient));
    }

    @Override
    public IWebSettings getWebSettings() {
        return new SystemWebSettings(getSettings());
    }

    @Override
    public void evaluateJavascript(String script, IValueCallback<String> resultCallback) {
        evaluateJavascript(script, resultCallback == null ? null
                : (ValueCallback<String>) resultCallback::onReceiveValue);
    }

    @Override
    public UpdateUIHandler getUpdateUIHandler() {
        return updateUIHandler;
    }

    @Override
    public void setUpdateUIHandler(UpdateUIHandler updateUIHandler) {
        this.updateUIHandler = updateUIHandler;
    }

    @Override
    public void setExtraData(String key, Object value) {
        extraData.put(key, value);
    }

    @Override
    public Object getExtraData(String key) {
        return extraData.get(key);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getType() {
        return "System";
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    /** Leaves the page and its history, ready for the next page of the pool. */
    @Override
    public void recycle() {
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
        extraData.clear();
    }

    @Override
    public void setDownloadListener(final IWebView.DownloadListener listener) {
        setDownloadListener(listener == null ? null : (DownloadListener) listener::onDownloadStart);
    }

    @Override
    public void setWebContentsDebugEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }
}
