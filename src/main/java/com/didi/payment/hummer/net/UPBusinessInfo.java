/*
 * Maps an appId to a channel id read from the Apollo entry named cashier_appId_vs_channelId, and
 * returns an empty string whenever no mapping can be read.
 */
package com.didi.payment.hummer.net;

import android.text.TextUtils;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

@Component("UPBusinessInfo")
public class UPBusinessInfo {

    /**
     * 根据appId去apollo获取对应的channelId
     */
    @JsMethod("getChannelIdByAppId")
    public static String getChannelIdByAppId(String appId) {
        // Null and empty appIds return "" before any Apollo lookup is made.
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        IToggle toggle = Apollo.o("cashier_appId_vs_channelId");
        if (toggle != null && toggle.a()) {
            IExperiment experiment = toggle.c();
            if (experiment != null) {
                // The appId itself is the key here, with "" as the fallback.
                return experiment.b(appId, "");
            }
        }
        return "";
    }
}
