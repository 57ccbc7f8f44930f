/*
 * Sends a native result back to the page by running a JavaScript call to the bridge's callback
 * function, tagged with the numeric callback id the page supplied.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

import com.didi.didipay.web.hybird.DidipayWebView;

import org.json.JSONObject;

@Keep
public class DidipayAncientCallbackToJS implements DidipayCallbackFunction {

    private DidipayWebView mWebView;
    private final String injectName;
    private final Integer callBackId;

    public DidipayAncientCallbackToJS(DidipayWebView webView, Integer callbackId) {
        mWebView = webView;
        injectName = "DidiJSBridge";
        callBackId = callbackId;
    }

    @Override
    public void onCallBack(Integer innerCode, Object... values) {
        // Each value gets a leading comma so the list can follow the inner code directly; strings
        // are JSON-quoted and escaped, and anything else goes in as its String.valueOf text, so a
        // JSONObject appears as JSON and null as null.
        StringBuilder valuesString = new StringBuilder();
        for (Object value : values) {
            valuesString.append(",");
            if (value instanceof String) {
                valuesString.append(JSONObject.quote((String) value));
            } else {
                valuesString.append(String.valueOf(value));
            }
        }

        // With id 7, code 1 and the single value "ok", this builds
        // javascript:DidiJSBridge.callback(7, 1 ,"ok");.
        String url = String.format("javascript:%s.callback(%d, %d %s);",
                injectName, callBackId, innerCode, valuesString.toString());
        mWebView.loadUrl(url);
    }
}
