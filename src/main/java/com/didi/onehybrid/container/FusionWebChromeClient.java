package com.didi.onehybrid.container;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.onehybrid.jsbridge.BridgeModuleController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chrome client of a hybrid page. The page's bridge script asks through a prompt: the message
 * {"fusion":"loadJSModules"} is answered with the exported modules and their methods.
 */
public class FusionWebChromeClient extends WebChromeClient {

    private final HybridableContainer container;

    public FusionWebChromeClient(HybridableContainer container) {
        this.container = container;
    }

    public HybridableContainer getContainer() {
        return container;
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
