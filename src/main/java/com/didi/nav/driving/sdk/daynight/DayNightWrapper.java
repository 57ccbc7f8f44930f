/*
 * Process-wide entry point that logs each day/night call and hands it to a single DayNightImpl.
 * Before answering isNight, it fills an empty global order number with the driver token when a
 * self-driving provider is set. It then returns whatever the strategy reports.
 */
package com.didi.nav.driving.sdk.daynight;

import android.content.Context;
import android.text.TextUtils;

import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.NavigationGlobalInfo;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.data.DriverInfoManager;

/**
 * 功能：白天黑夜模式管理入口类
 * 其主要原理：获取定位，依据定位定时计算当前是白天还是黑夜
 */
public class DayNightWrapper implements IDayNight {

    public static final String TAG = "DayNightWrapper";

    public DayNightImpl impl;

    /**
     * 是否夜间模式
     */
    public @interface DayNightMode {
        /**
         * Mode values sent to listeners: 0 means day and 1 means night.
         */
        int MODE_DAY = 0;
        int MODE_NIGHT = 1;
    }


    /**
     * 夜间模式验证策略
     */
    public @interface DayNightDriveStrategy {
        /**
         * Strategy ids sent alongside the mode: 0 for location and 1 for timer.
         */
        int STRATEGY_LOCATION = 0;
        int STRATEGY_TIMER = 1;
    }

    /**
     * Being volatile lets the double-checked getInstance publish a fully constructed instance to
     * other threads.
     */
    public static volatile DayNightWrapper instance = null;

    /**
     * Only the call that creates the instance uses the context; later calls ignore the context
     * they pass.
     */
    public static DayNightWrapper getInstance(Context context) {
        if (instance == null) {
            synchronized (DayNightWrapper.class) {
                if (instance == null) {
                    instance = new DayNightWrapper(context);
                }
            }
        }
        return instance;
    }

    public DayNightWrapper(Context context) {
        MR2Log.d(TAG, "DayNightWrapper constructor");
        impl = new DayNightImpl(context);
    }

    @Override
    public void registerListener(OnDayNightAutoChangedListener listener) {
        MR2Log.d(TAG, "registerListener listener=" + listener);
        impl.registerListener(listener);
    }

    @Override
    public void unregisterListener(OnDayNightAutoChangedListener listener) {
        MR2Log.d(TAG, "unregisterListener listener=" + listener);
        impl.unregisterListener(listener);
    }

    @Override
    public boolean isNight() {
        // 订单号为空时，用司机信息中的token补上
        if (TextUtils.isEmpty(NavigationGlobalInfo.getInstance().getOrderNo()) &&
                SelfDrivingInfos.getInstance().getSelfDrivingProvider() != null) {
            NavigationGlobalInfo.getInstance().setOrderNo(DriverInfoManager.getInstance().getProvider().getToken());
        }
        // The strategy may return a cached result or recompute from the current location.
        boolean ret = impl.isNight();
        MR2Log.d(TAG, "isNight return night=" + ret);
        return ret;
    }
}
