/*
 * Sends a text payload as an explicit broadcast to one fixed receiver package, using the
 * application context held by DAppContextCache.
 */
package com.didichuxing.bigdata.dp.locsdk.check;

import android.content.Context;
import android.content.Intent;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache;

public class SendBroadCastUtil {

    public static void sendInfoBroadcast(String info) {
        Context context = DAppContextCache.INSTANCE.getContext();
        // Without a stored context nothing can be sent, so the call only logs and returns.
        if (null == context) {
            LogHelper.log("sendBradCastToTheWay fail: context = null");
            return;
        }

        try {
            Intent intent = new Intent("com.didi.map.qa.theway.MOCK");
            intent.setPackage("com.didi.map.qa.theway");
            intent.putExtra("type", "location_sdk_info");
            intent.putExtra("info", info);
            context.sendBroadcast(intent);
            LogHelper.log("sendBradCastToTheWay successfully");
        } catch (SecurityException ex) {
            LogHelper.log("sendBradCastToTheWay: Missing broadcast permission");
        } catch (Exception e) {
            LogHelper.log("sendBradCastToTheWay failed:" + e);
        }
    }
}
