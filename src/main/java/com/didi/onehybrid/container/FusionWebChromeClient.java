package com.didi.onehybrid.container;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.BridgeHelper;
import com.didi.onehybrid.jsbridge.BridgeModuleController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chrome client of a hybrid page. The page's bridge script asks through a prompt: the message
 * {"fusion":"loadJSModules"} is answered with the exported modules and their methods.
 */
public class FusionWebChromeClient extends WebChromeClient {

    private final HybridableContainer container;
    private boolean bridgeScriptLoaded;

    public FusionWebChromeClient(HybridableContainer container) {
        this.container = container;
    }

    public HybridableContainer getContainer() {
        return container;
    }

    /** Once a page has loaded a quarter, the bridge script goes into it (again for each page). */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress < 25) {
            bridgeScriptLoaded = false;
        } else if (!bridgeScriptLoaded) {
            bridgeScriptLoaded = true;
            BridgeHelper.loadLocalJs(view, "fusion/didibridge4.js");
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (message != null && message.startsWith("{")) {
            try {
                if ("loadJSModules".equals(new JSONObject(message).optString("fusion"))) {
                    result.confirm(BridgeModuleController.describeModules().toString());
                    return true;
                }
            } catch (JSONException e) {
                // not a bridge message: the page's own prompt
            }
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
