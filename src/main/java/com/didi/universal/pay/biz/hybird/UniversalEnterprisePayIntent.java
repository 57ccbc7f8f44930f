package com.didi.universal.pay.biz.hybird;

import android.content.Intent;

import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.IPlatformWebPageProxy;
import com.didi.universal.pay.sdk.web.WebActivityIntent;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The universal cashier's enterprise pay page: once the page has the ride's reason
 * ("rearUseCarReasonBack") it closes, and the cashier reloads its pay info (request code 7).
 */
@ServiceProvider({AbsPlatformWebPageProxy.class})
public class UniversalEnterprisePayIntent extends WebActivityIntent {

    @Override
    public HashMap<String, IPlatformWebPageProxy.JsExeCallBack> getJsFunctions() {
        HashMap<String, IPlatformWebPageProxy.JsExeCallBack> functions = new HashMap<>();
        functions.put("rearUseCarReasonBack", new IPlatformWebPageProxy.JsExeCallBack() {
            @Override
            public void onCallBack(String function, JSONObject jsonObject) {
                finishWithResult(new Intent());
            }
        });
        return functions;
    }
}
