/*
 * Shows a web page built from either a URL or an HTML string passed in the intent, and relays
 * lifecycle events and JavaScript bridge functions to a platform page proxy. onCreate picks the
 * proxy from the registered service providers, stores a WebModel in the intent for it and attaches
 * it before the base activity runs, then registers the proxy's JS functions on the bridge. Any
 * loaded or navigated URL containing the intercept URL is consumed by handleUrl; for the
 * "DidiCreditCardAuth" channel it reports result 0 to the shared DidiCreditCardTask callback and
 * closes the page. Cancel and OK finishes report 2 instead.
 */
package com.didi.payment.creditcard.china.view.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.payment.base.utils.PayLogUtils;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;
import com.didi.payment.base.view.webview.overrider.OverrideUrlLoader;
import com.didi.payment.creditcard.open.auth.DidiCreditCardTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * @description: 支持加载指定Html及平台Proxy处理的webView
 */
public class PayWebWithLocalDataActivity extends PayFusionWebActivity implements IPlatformWebPageProxy {

    public static final String TAG = "PayWebWithLocalDataActivity";

    public static final String EXTRA_HTML_DATA = "html_data";
    public static final String EXTRA_INTERCEPT_URL = "intercept_url";
    public static final String EXTRA_SOURCE_CHANNEL = "source_channel";
    public static final String EXTRA_TITLE_VISIBLE = "title_visible";
    public static final String EXTRA_USE_WIDE_VIEW_PORT = "is_use_wide_view_port";

    public String htmlData;
    public String interceptUrl;
    public String sourceChannel;
    /**
     * Both flags default to true when the intent carries no value, matching the defaults used in
     * initValues.
     */
    public boolean titleVisible = true;
    public boolean useWideViewPort = true;

    public WebViewClient webViewClient;
    public AbsPlatformWebPageProxy webPageProxy;

    private Iterator<AbsPlatformWebPageProxy> getProxyIterator() {
        return ServiceProviderManager.getInstance().getServiceProviders(AbsPlatformWebPageProxy.class);
    }

    /**
     * Picks the first provider whose class name equals the "proxy_class" extra. Without that
     * extra, proxyClass stays null and TextUtils.equals never matches, so webPageProxy stays null
     * and every proxy hook below is skipped.
     */
    private void initWebPageProxy() {
        if (webPageProxy == null) {
            Iterator<AbsPlatformWebPageProxy> iterator = getProxyIterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    AbsPlatformWebPageProxy proxy = iterator.next();
                    String proxyClass = null;
                    try {
                        proxyClass = getIntent().getStringExtra("proxy_class");
                    } catch (Exception e) {
                        PayLogUtils.error("DidiCreditCard", TAG, "get proxyClass error.", e);
                    }
                    if (TextUtils.equals(proxyClass, proxy.getClass().getName())) {
                        webPageProxy = proxy;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only when a proxy was chosen, builds a WebModel from the lowercase "url" and "title" extras
     * and stores it as "WEB_MODEL". initValues then takes this model ahead of any "URL" or "TITLE"
     * extras.
     */
    private void putWebModel() {
        Intent intent = getIntent();
        if (webPageProxy != null) {
            WebModel webModel = new WebModel();
            try {
                webModel.url = intent.getStringExtra("url");
                webModel.title = intent.getStringExtra("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                intent.putExtra("WEB_MODEL", webModel);
            }
        }
    }

    /**
     * Model precedence is "WEB_MODEL", then "URL" (with optional "TITLE"), then "TITLE" alone. The
     * page is cancelled unless there is a non-empty URL or HTML string. For example, only "TITLE"
     * plus html_data gives a model with a title and no URL, but it passes because htmlData is set.
     */
    @Override
    public boolean initValues() {
        Intent intent = getIntent();
        if (intent == null) {
            finishWithResultCodeCanceled();
            return false;
        }
        WebModel webModel = null;
        if (intent.hasExtra("WEB_MODEL")) {
            webModel = (WebModel) intent.getSerializableExtra("WEB_MODEL");
        } else if (intent.hasExtra("URL")) {
            webModel = new WebModel();
            webModel.url = intent.getStringExtra("URL");
            if (intent.hasExtra("TITLE")) {
                webModel.title = intent.getStringExtra("TITLE");
            }
        } else if (intent.hasExtra("TITLE")) {
            webModel = new WebModel();
            webModel.title = intent.getStringExtra("TITLE");
        }
        htmlData = intent.getStringExtra(EXTRA_HTML_DATA);
        interceptUrl = intent.getStringExtra(EXTRA_INTERCEPT_URL);
        sourceChannel = intent.getStringExtra(EXTRA_SOURCE_CHANNEL);
        titleVisible = intent.getBooleanExtra(EXTRA_TITLE_VISIBLE, true);
        useWideViewPort = intent.getBooleanExtra(EXTRA_USE_WIDE_VIEW_PORT, true);
        if ((webModel == null || TextUtils.isEmpty(webModel.url)) && TextUtils.isEmpty(htmlData)) {
            finishWithResultCodeCanceled();
            return false;
        }
        setWebModel(webModel);
        return true;
    }

    @Override
    public void loadContent() {
        // The clients are wired only on the first call, so reloads do not stack duplicate
        // delegates or loaders.
        if (webViewClient == null) {
            FusionWebViewClient fusionWebViewClient = getFusionWebViewClient();
            if (fusionWebViewClient != null) {
                webViewClient = new WebViewClient() {
                    @Override
                    public void onLoadResource(WebView view, String url) {
                        super.onLoadResource(view, url);
                        // The return value is ignored here: matching a resource URL can still
                        // trigger the auth callback and finish, but it cannot block the load.
                        handleUrl(url);
                    }
                };
                fusionWebViewClient.setDelegateWebViewClient(webViewClient);
            }
            addOverrideUrlLoader(new OverrideUrlLoader() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true from handleUrl stops the WebView from navigating to the
                    // intercepted URL.
                    return handleUrl(url);
                }
            });
        }
        // Local html data takes precedence over the url and is loaded only once
        if (!TextUtils.isEmpty(htmlData)) {
            // The null base URL means relative links in the HTML string have no origin to resolve
            // against.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            htmlData = null;
        } else {
            // With no HTML string left, the base activity loads the WebModel URL set in
            // initValues.
            super.loadContent();
        }
    }

    /**
     * Matching is by substring. With interceptUrl "done", a URL ending in "/done?a=1" matches. For
     * channels other than "DidiCreditCardAuth", the URL is only consumed and the page stays open.
     */
    public final boolean handleUrl(String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(interceptUrl)
                && url.contains(interceptUrl)) {
            if (TextUtils.equals(sourceChannel, "DidiCreditCardAuth")) {
                DidiCreditCardTask.CallBack callback = DidiCreditCardTask.getCallback();
                if (callback != null) {
                    // Code 0 is the success result, as opposed to 2 sent by
                    // notifyCallbackAndRelease on a normal finish.
                    callback.onResult(0, null, null);
                }
                DidiCreditCardTask.release();
                finish();
            }
            return true;
        }
        return false;
    }

    @Override
    public void finishWithResultCodeCanceled() {
        notifyCallbackAndRelease();
        super.finishWithResultCodeCanceled();
    }

    @Override
    public void finishWithResultCodeOK() {
        notifyCallbackAndRelease();
        super.finishWithResultCodeOK();
    }

    /**
     * Reports result 2 and releases the task only for the auth channel. Any other sourceChannel,
     * including null, leaves DidiCreditCardTask untouched.
     */
    public void notifyCallbackAndRelease() {
        if (TextUtils.equals(sourceChannel, "DidiCreditCardAuth")) {
            DidiCreditCardTask.CallBack callback = DidiCreditCardTask.getCallback();
            if (callback != null) {
                callback.onResult(2, null, null);
            }
            DidiCreditCardTask.release();
        }
    }

    @Override
    public HashMap<String, JsExeCallBack> getJsFunctions() {
        return new HashMap<>();
    }

    @Override
    public void onAttach(Activity activity) {
        // A no-op without a proxy. onCreate calls it with this activity before super.onCreate, so
        // the proxy is attached before the page is built.
        if (webPageProxy != null) {
            webPageProxy.onAttach(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Selection and the WEB_MODEL extra must come before super.onCreate so the proxy's model
        // is in the intent when it is read.
        initWebPageProxy();
        putWebModel();
        onAttach(this);
        super.onCreate(savedInstanceState);
        if (webPageProxy != null) {
            HashMap<String, JsExeCallBack> map = webPageProxy.getJsFunctions();
            if (map != null) {
                Set<String> set = map.keySet();
                for (String key : set) {
                    JsExeCallBack value = map.get(key);
                    // If the base provides no bridge module, the proxy's functions are silently
                    // not registered.
                    if (getBridgeModule() != null) {
                        getBridgeModule().addFunction(key, new ProxyFunction(key, value));
                    }
                }
            }
        }
        // titleBar and webView are used only after super.onCreate, which the layout fields depend
        // on.
        titleBar.setTitleVisible(titleVisible);
        webView.getSettings().setUseWideViewPort(useWideViewPort);
    }

    @Override
    public void onReStart() {
        // Forwards to the activity's onRestart before notifying the proxy.
        super.onRestart();
        if (webPageProxy != null) {
            webPageProxy.onReStart();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webPageProxy != null) {
            webPageProxy.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webPageProxy != null) {
            webPageProxy.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webPageProxy != null) {
            webPageProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webPageProxy != null) {
            webPageProxy.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (webPageProxy != null) {
            webPageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webPageProxy != null) {
            webPageProxy.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webPageProxy != null) {
            webPageProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFinish() {
        // Finishes the activity first, then notifies the proxy.
        super.finish();
        if (webPageProxy != null) {
            webPageProxy.onFinish();
        }
    }

    /**
     * Wraps one proxy JS callback under its bridge name so the proxy learns which function was
     * called.
     */
    public class ProxyFunction extends FusionBridgeModule.Function {
        public JsExeCallBack callback;
        public String key;

        public ProxyFunction(String key, JsExeCallBack callback) {
            this.key = key;
            this.callback = callback;
        }

        @Override
        public JSONObject execute(JSONObject param) {
            if (callback != null) {
                // The result always goes back to JS as null; the proxy gets only the key and
                // parameters.
                callback.onCallBack(key, param);
            }
            return null;
        }
    }
}
