/*
 * Hosts a web page whose behavior comes from a pluggable AbsPlatformWebPageProxy. In onCreate it
 * picks the registered proxy named by the "proxy_class" intent extra. It then stores a WebModel
 * built from the "url" and "title" extras under "WEB_MODEL" and attaches the proxy, all before the
 * superclass initializes. After that it registers each JavaScript function the proxy exposes as a
 * bridge function. Lifecycle and activity-result callbacks run the superclass step first and then
 * forward to the proxy when one was found.
 */
package com.didi.universal.pay.sdk.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.commoninterfacelib.ServiceProviderManager;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 只负责转化Function
 * 使用代理模式
 */
public class WebProxyActivity extends PayFusionWebActivity implements IPlatformWebPageProxy {

    /**
     * Set at most once, by loadProxy. It stays null when no provider's class name matches, and
     * then every forwarding method does nothing.
     */
    public AbsPlatformWebPageProxy pageProxy;

    /**
     * Takes the first provider whose runtime class name equals the "proxy_class" extra exactly. A
     * missing extra (null) matches no provider, and a proxy already set is never replaced.
     */
    private void loadProxy() {
        if (pageProxy == null) {
            Iterator<AbsPlatformWebPageProxy> proxyIt = findProxies();
            if (proxyIt != null) {
                while (proxyIt.hasNext()) {
                    AbsPlatformWebPageProxy proxy = proxyIt.next();
                    String proxyClazzName = null;
                    try {
                        proxyClazzName = getIntent().getStringExtra("proxy_class");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // TextUtils.equals treats two nulls as equal, but getName never returns null,
                    // so a null extra still leaves pageProxy unset.
                    if (TextUtils.equals(proxyClazzName, proxy.getClass().getName())) {
                        pageProxy = proxy;
                        break;
                    }
                }
            }
        }
    }

    private Iterator<AbsPlatformWebPageProxy> findProxies() {
        return ServiceProviderManager.getInstance().getServiceProviders(AbsPlatformWebPageProxy.class);
    }

    @Override
    public void onAttach(Activity activity) {
        if (pageProxy != null) {
            pageProxy.onAttach(activity);
        }
    }

    @Override
    public void onFinish() {
        // Closes the activity through super.finish() before the proxy is told, so the proxy's
        // onFinish runs after the finish request.
        super.finish();
        if (pageProxy != null) {
            pageProxy.onFinish();
        }
    }

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        // The activity itself contributes no functions; only the proxy's map is registered in
        // onCreate.
        return new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // loadProxy must run first because putWebModel and onAttach both depend on pageProxy. The
        // intent then carries WEB_MODEL before super.onCreate runs.
        loadProxy();
        putWebModel();
        onAttach(this);
        super.onCreate(savedInstanceState);

        // Bridge functions are registered only after super.onCreate, since getBridgeModule() is expected
        // to be ready by then; a null module skips registration silently.
        if (pageProxy != null) {
            HashMap<String, IPlatformWebPageProxy.JsExeCallBack> callbackHashMap = pageProxy.getJsFunctions();
            if (callbackHashMap != null) {
                // Each key becomes the bridge function name. For example, the entry "pay" is
                // registered as function "pay", wrapping that key's callback.
                for (String s : callbackHashMap.keySet()) {
                    IPlatformWebPageProxy.JsExeCallBack callBack = callbackHashMap.get(s);
                    if (getBridgeModule() != null) {
                        getBridgeModule().addFunction(s, new ProxyFunction(s, callBack));
                    }
                }
            }
        }

    }

    /**
     * 统一模型，这里先这样
     */
    private void putWebModel() {
        // The intent is left untouched when no proxy matched.
        if (pageProxy != null) {
            WebModel webModel = new WebModel();
            try {
                webModel.url = getIntent().getStringExtra("url");
                webModel.title = getIntent().getStringExtra("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored outside the try, so the model is attached even if reading an extra threw,
            // holding whichever fields were set.
            getIntent().putExtra("WEB_MODEL", webModel);
        }
    }

    @Override
    public void onResume() {
        // Each lifecycle forwarder below runs the activity's own step first and only then notifies
        // the proxy.
        super.onResume();
        if (pageProxy != null) {
            pageProxy.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageProxy != null) {
            pageProxy.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageProxy != null) {
            pageProxy.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pageProxy != null) {
            pageProxy.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageProxy != null) {
            pageProxy.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageProxy != null) {
            pageProxy.onDestroy();
        }
    }

    @Override
    public void onReStart() {
        // The interface's onReStart and Activity.onRestart differ in spelling. This calls the
        // activity's onRestart and then the proxy's onReStart.
        super.onRestart();
        if (pageProxy != null) {
            pageProxy.onReStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageProxy != null) {
            pageProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapts a proxy JsExeCallBack to a fusion bridge function by passing it the registered name
     * and the JSON arguments from the page.
     */
    public class  ProxyFunction extends FusionBridgeModule.Function {

        public IPlatformWebPageProxy.JsExeCallBack callback;
        public String name;

        public ProxyFunction(String name, IPlatformWebPageProxy.JsExeCallBack callback) {
            this.name = name;
            this.callback = callback;
        }

        @Override
        public JSONObject execute(JSONObject jo) {
            if (callback != null) {
                callback.onCallBack(name, jo);
            }
            // Nothing is returned to the page: the result is null whether or not a callback ran.
            return null;
        }

    }
}
