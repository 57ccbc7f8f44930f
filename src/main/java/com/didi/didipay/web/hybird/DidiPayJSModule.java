/*
 * A hybrid module with one closeCashier JS handler. The constructor takes the container's web view
 * and, when there is one, initializes RavenUtils with its context. closeCashier finishes the
 * hosting Activity when the payload is non-null and an Activity is attached.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.util.RavenUtils;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONObject;

public class DidiPayJSModule extends BaseHybridModule {

    public FusionWebView webView;

    public DidiPayJSModule(HybridableContainer hybridableContainer) {
        super(hybridableContainer);
        webView = hybridableContainer.getWebView();
        if (webView != null) {
            RavenUtils.initRaven(webView.getContext());
        }
    }

    @JsInterface("closeCashier")
    public void closeCashier(JSONObject param, CallbackFunction function) {
        // A null payload leaves the page open.
        if (param == null) {
            return;
        }
        try {
            int code = param.optInt("code");
            String msg = param.optString("msg");
            String extinfo = param.optString("extInfo");
            // Both checks are needed because the module can outlive its view or Activity.
            if (webView != null && webView.getActivity() != null) {
                webView.getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
