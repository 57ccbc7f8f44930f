/*
 * A WebView that sets itself up in both constructors. It enables JavaScript and app cache, appends
 * an SDK tag, two device values and the host's extra params to the user agent, installs the fusion
 * web and chrome clients with delegates, and exposes a DJJSBridge as WebJsBridge. It also serves
 * as the hybrid container, creating export modules by reflection and caching them by class. It
 * relays the bridge's title and close events to a listener that can be set later.
 */
package com.didi.didipay.web.hybird;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.didi.didipay.pay.DidipayAPI;
import com.didi.didipay.pay.IBizParam;
import com.didi.didipay.web.hybird.config.DidipayFusionWebViewClient;
import com.didi.didipay.web.hybird.config.DidipayJSBridgeAdapter;
import com.didi.didipay.web.hybird.config.DidipayWebChromeClient;
import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.FusionWebViewClient;
import com.didi.onehybrid.container.HybridableContainer;
import com.didichuxing.omega.sdk.analysis.OmegaWebViewClient;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.valrelin.function.web.MFEWebViewClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DidipayWebView extends FusionWebView implements DidipayHybirdContainer, DJJSBridge.WebViewListener {

    public DidipayJSBridgeAdapter jsAdapter;
    /**
     * Filled by getExportModuleInstance, holding one instance per module class for the life of
     * this view.
     */
    public HashMap<Class, Object> moduleInstances = new HashMap<>();
    /**
     * Receives title and close events relayed through this view; while it is null those events are
     * dropped.
     */
    public DJJSBridge.WebViewListener webViewListener;

    public DidipayWebView(Context context) {
        super(context);
        initSettings();
    }

    public DidipayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    /**
     * The user agent as the WebView reported it before any suffix was added; refreshUserAgent
     * builds from it.
     */
    public String userAgent;

    private void initSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setAppCacheEnabled(true);
        String appCachePath = this.getContext().getFilesDir().getAbsolutePath() + "/didipayCache/";
        webSettings.setAppCachePath(appCachePath);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        userAgent = webSettings.getUserAgentString();
        String strUa = "";
        Context context = getContext();
        if (context != null) {
            strUa = " DiDiPaySDK/0.5.7" +
                    " " + WsgSecInfo.n0(context) + "/" + WsgSecInfo.q(context);
        } else {
            strUa = " DiDiPaySDK/0.5.7";
        }
        // Appended to the current string. For example, extraParams {a=1, b=2} then add " a/1 b/2",
        // in the map's iteration order.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + strUa);
        IBizParam param = DidipayAPI.getBizParam();
        if (param != null && param.extraParams() != null) {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> enterSet = param.extraParams().entrySet();
            for (Map.Entry<String, String> entry : enterSet) {
                builder.append(" ")
                        .append(entry.getKey())
                        .append("/")
                        .append(entry.getValue());
            }
            webSettings.setUserAgentString(webSettings.getUserAgentString() + builder.toString());
        }

        jsAdapter = new DidipayJSBridgeAdapter(this);
        // The custom fusion client gets a delegate web view client built from the analytics
        // client.
        FusionWebViewClient client = new DidipayFusionWebViewClient(this, this);
        //mfe容器接入埋点插件
        OmegaWebViewClient omegaWebViewClient = new OmegaWebViewClient();
        MFEWebViewClient mfeWebViewClient = new MFEWebViewClient("1193", omegaWebViewClient);
        client.setDelegateWebViewClient(mfeWebViewClient);
        this.setWebViewClient(client);
        FusionWebChromeClient fusionWebChromeClient = new FusionWebChromeClient(this);
        DidipayWebChromeClient webChromeClient = new DidipayWebChromeClient(this);
        // The custom chrome client wraps the fusion chrome client, and only the outer one is
        // installed.
        webChromeClient.setChromeClient(fusionWebChromeClient);
        // The view must be built with an Activity context: getActivity casts it here, during
        // construction, so any other context throws ClassCastException. Passing this view as
        // listener routes the bridge's events to onClose and setTitle below.
        this.addJavascriptInterface(new DJJSBridge(getActivity(), this, this), "WebJsBridge");
        this.setWebChromeClient(webChromeClient);
    }

    @Override
    public void onClose() {
        if (webViewListener != null) {
            webViewListener.onClose();
        }
    }

    @Override
    public Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Checks the cache first. Otherwise it tries a constructor taking DidipayHybirdContainer,
     * falls back to one taking HybridableContainer, and passes this view to it. If both lookups
     * fail or the constructor throws, the error is logged and null is returned without caching, so
     * the next call tries again.
     */
    @Override
    public Object getExportModuleInstance(Class module) {
        Object moduleInstance = moduleInstances.get(module);
        if (moduleInstance == null) {
            try {
                Constructor constructor;
                try {
                    constructor = module.getConstructor(DidipayHybirdContainer.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // fall back to the generic hybrid container constructor
                    constructor = module.getConstructor(HybridableContainer.class);
                }
                moduleInstance = constructor.newInstance(this);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (moduleInstance != null) {
                moduleInstances.put(module, moduleInstance);
            }
        }
        return moduleInstance;
    }

    @Override
    public DidipayJSBridgeAdapter getJSAdapter() {
        return jsAdapter;
    }

    @Override
    public DidipayWebView getWebView() {
        return this;
    }

    /**
     * Unlike initSettings, it starts from the saved userAgent and marks the web client as
     * refreshed. It installs a plain FusionWebChromeClient instead of the wrapping one. It does
     * not add the bridge again; the one added in initSettings remains registered.
     */
    public void refreshUserAgent() {
        WebSettings webSettings = this.getSettings();
        String strUa = "";
        Context context = getContext();
        if (context != null) {
            strUa = " DiDiPaySDK/0.5.7" +
                    " " + WsgSecInfo.n0(context) + "/" + WsgSecInfo.q(context);
        } else {
            strUa = " DiDiPaySDK/0.5.7";
        }
        // Starting from userAgent rather than the current string keeps suffixes from stacking. Two
        // refreshes in a row still give one SDK tag and one set of extra params.
        webSettings.setUserAgentString(userAgent + strUa);
        IBizParam param = DidipayAPI.getBizParam();
        if (param != null && param.extraParams() != null) {
            StringBuilder builder = new StringBuilder();
            Set<Map.Entry<String, String>> enterSet = param.extraParams().entrySet();
            for (Map.Entry<String, String> entry : enterSet) {
                builder.append(" ")
                        .append(entry.getKey())
                        .append("/")
                        .append(entry.getValue());
            }
            webSettings.setUserAgentString(webSettings.getUserAgentString() + builder.toString());
        }

        DidipayFusionWebViewClient client = new DidipayFusionWebViewClient(this, this);
        client.setRefreshed(true);
        OmegaWebViewClient omegaWebViewClient = new OmegaWebViewClient();
        MFEWebViewClient mfeWebViewClient = new MFEWebViewClient("1193", omegaWebViewClient);
        client.setDelegateWebViewClient(mfeWebViewClient);
        this.setWebViewClient(client);
        FusionWebChromeClient webChromeClient = new FusionWebChromeClient(this);
        this.setWebChromeClient(webChromeClient);
    }

    @Override
    public void setTitle(String title) {
        if (webViewListener != null) {
            webViewListener.setTitle(title);
        }
    }

    /**
     * Can be set any time after construction, because onClose and setTitle read the field when
     * each event arrives.
     */
    public void setWebViewListener(DJJSBridge.WebViewListener listener) {
        webViewListener = listener;
    }
}
