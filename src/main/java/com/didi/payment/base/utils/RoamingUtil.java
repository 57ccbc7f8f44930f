/*
 * Chooses the host for wallet requests: outside the China region it reads the host parameter from
 * an enabled remote toggle, and inside it returns an empty string.
 */
package com.didi.payment.base.utils;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class RoamingUtil {

    public static final String roamingWalletUrlToggle = "app_roaming_wallet_url_toggle";

    /**
     * 钱包请求host
     *
     * @param context
     * @return host
     */
    public static String getRoamingHost(Context context) {
        // Stays empty in the China region, when the toggle is not allowed, or when the experiment
        // lacks a host parameter.
        String host = "";
        boolean isChinaRegion = AreaUtil.isChinaRegion(context);
        if(!isChinaRegion){
            // 非国内
            IToggle toggle = Apollo.getToggle(roamingWalletUrlToggle);
            if (toggle.allow()) {
                host = toggle.getExperiment().getParam("host","");
            }
        }
        return host;
    }
}
