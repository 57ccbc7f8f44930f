package com.didi.payment.base.view.webview;

import com.didi.onehybrid.FusionEngine;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

/**
 * A payment web page whose page can call the functions its screen adds to the bridge module
 * ({@link #getBridgeModule()}).
 */
public class PayFusionWebActivity extends PayBaseWebActivity {

    static {
        FusionEngine.registerModule(FusionBridgeModule.EXPORT_NAME, FusionBridgeModule.class);
    }

    /** The bridge module the page's calls reach, or null before the page is made. */
    public FusionBridgeModule getBridgeModule() {
        if (webView == null) {
            return null;
        }
        return (FusionBridgeModule) webView.getExportModuleInstance(FusionBridgeModule.class);
    }
}
