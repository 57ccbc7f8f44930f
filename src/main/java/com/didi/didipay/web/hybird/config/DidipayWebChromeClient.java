/*
 * Uses JavaScript prompt dialogs as the bridge channel. A prompt asking fusion to loadJSModules
 * gets the hybrid engine's module description. Other JSON prompts are run through the adapter on
 * debuggable builds or when the engine's business setting accepts the URL, and any other prompt
 * gets a refusal text. The client also logs console errors, forwards progress to an optional
 * second chrome client, and injects the bridge script from assets once per load.
 */
package com.didi.didipay.web.hybird.config;

import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.didipay.pay.util.DidipayUtils;
import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import org.json.JSONObject;

public class DidipayWebChromeClient extends WebChromeClient {

    public static final String LOGGER_NAME = "didipay";

    public final DidipayWebView webView;

    public DidipayJSBridgeAdapter jsAdapter;

    public WebChromeClient chromeClient;

    public Logger logger;

    /**
     * Makes the bridge script load again after progress falls back under 25.
     */
    public boolean jsModulesLoaded = false;

    public DidipayWebChromeClient(DidipayWebView webView) {
        this.webView = webView;
        this.jsAdapter = webView.getJSAdapter();
        initLogger();
    }

    private void initLogger() {
        try {
            logger = LoggerFactory.getLogger(LOGGER_NAME);
        } catch (Throwable t) {
            logger = null;
        }
    }

    private void trackJSBridge(String promptString, String value) {
        if (logger != null && !TextUtils.isEmpty(promptString)) {
            logger.info("onJsPrompt:" + promptString + " result:" + value);
        }
    }


    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && logger != null) {
            logger.error(consoleMessage.sourceId(), consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * @return : true to disable the hiding-prompt, result returned with JsPromptResult
     * false to use default behav pop-up prompt from webkit
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String prompt, String defaultValue,
                              JsPromptResult result) {
        try {
            // A prompt that is not a JSON object throws here; the failure is logged, and the call
            // falls through to the platform's default prompt handling.
            JSONObject object = new JSONObject(prompt);
            String fusion = object.optString("fusion");
            if (!TextUtils.isEmpty(fusion) && fusion.equals("loadJSModules")) {
                result.confirm(BridgeModuleController.describeModules().toString());

            } else if (Util.isDebuggable(view.getContext())
                    || FusionEngine.getInstance().getBusinessSetting().shouldOverrideUrlLoading(view.getContext(), url)) {
                // only a page the hybrid engine's settings trust may call the exported methods
                result.confirm(jsAdapter.handleInvokeFromAncientJS(prompt));

            } else {
                result.confirm("please put this url into white list");
            }

            return true;
        } catch (Exception e) {
            String resultString = e.toString();
            trackJSBridge(prompt, resultString);
        }

        return super.onJsPrompt(view, url, prompt, defaultValue, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The optional client receives every progress value before injection is considered.
        if (chromeClient != null) {
            chromeClient.onProgressChanged(view, newProgress);
        }
        // With 10, 60 and 90 reported in order, the script is injected at 60 only; a later 10
        // resets the flag, so the next value of 25 or more injects it again.
        if (newProgress < 25) {
            if (jsModulesLoaded) {
                jsModulesLoaded = false;
            }
        } else if (!jsModulesLoaded) {
            view.loadUrl("javascript:" + DidipayUtils.readAssetFile(view.getContext(), "fusion/didibridge4.js"));
            jsModulesLoaded = true;
        }
    }

    /**
     * Compatible for other WebChromeClient
     */
    public void setChromeClient(WebChromeClient client) {
        chromeClient = client;
    }
}
