/*
 * Picks the location strategy: isInDegrade selects the degrade strategy, otherwise the normal one;
 * locType only affects the log text, 0 shown as wgs84 and any other value as gcj02.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.LogHelper;

/**
 * 创建定位策略的工厂类
 */

public class LocationStrategyFactory {

    public static class SingletonHolder {
        public static LocationStrategyFactory instance = new LocationStrategyFactory();
    }

    public static LocationStrategyFactory getInstance() {
        return SingletonHolder.instance;
    }

    private LocationStrategyFactory() {
    }

    //根据参数创建策略
    public ILocationStrategy createStrategy(Context context, int locType, boolean isInDegrade) {
        LogHelper.log("create location strategy loc type :"
                + (locType == 0 ? "wgs84" : "gcj02") + ", isInDegrade:" + isInDegrade);

        if (isInDegrade) {
            return new DIDILocationDegradeStrategy(context);
        } else {
            return new DIDILocationStrategy(context);
        }
    }
}
