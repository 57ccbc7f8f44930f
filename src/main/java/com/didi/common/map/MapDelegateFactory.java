/*
 * Creates the IMapDelegate behind a map through the SPI provider lookup in
 * DidiMapCreateProviderFactory. create logs the requested vendor and delegates to createBySpi.
 * createBySpi asks the DIDI provider for a delegate and, if that throws, records a failure event
 * and falls back to the EMPTY_MAP provider.
 */
package com.didi.common.map;

import android.content.Context;

import com.didi.common.map.internal.IMapDelegate;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

/**
 *
 * 地图 Delegate 的工厂（包含创建方法），根据需要创建出不同地图提供方的地图 Delegate
 */
class MapDelegateFactory {

    public static final String TAG = " MapDelegateFactory";

    /**
     * 地图 Delegate 的工厂
     */
    public MapDelegateFactory() {
    }

    /**
     * 创建地图提供方的地图 Delegate
     * @param vendor MapVendor 类型，对应不同的地图提供方
     * @param context Context
     * @return IMapDelegate
     */
    public static IMapDelegate create(final MapVendor vendor, final Context context) {
        DiDiMapTraceLog.logDevInfo(TAG, "IMapDelegate create--vendor==" + vendor);
        return createBySpi(vendor, context);
    }

    /**
     * 创建地图提供方的地图 Delegate（的实现）
     * @param vendor MapVendor 类型，对应不同的地图提供方
     * @param context Context
     * @return IMapDelegate
     */
    public static IMapDelegate createBySpi(final MapVendor vendor, final Context context) {
        IMapDelegate iMapDelegate;
        try {
            // The event is sent before the lookup, so it is counted even when creation then fails.
            trackEvent("map_d_didimap_tuneup_sw");
            // The DIDI provider is looked up whatever vendor is passed; vendor appears only in the
            // failure event. A missing provider makes findProviderByVendor return null, and the
            // resulting NullPointerException takes the fallback path.
            iMapDelegate = DidiMapCreateProviderFactory.getInstance()
                    .findProviderByVendor(MapVendor.DIDI).createMapDelegate(context, false);
        } catch (Exception e) {
            // Three entries go into the event: the vendor, the error message and the package name;
            // the package name is replaced by "context==null" when no application context is
            // available.
            HashMap<String, Object> params = new HashMap<>(3);
            params.put("vendor", vendor);
            params.put("error_msg", e.getMessage());
            params.put("pkgname", null != context && null != context.getApplicationContext() ?
                    WsgSecInfo.n0(context.getApplicationContext()) : "context==null");
            //记录create error
            Omega.trackEvent("tech_map_create_fail_with_spi", params);
            DiDiMapTraceLog.logDevInfo(TAG, "createMapDelegateBySpi--e.getStackTrace()" + e.getStackTrace() +
                    "--e.getMessage()=" + e.getMessage());
            // This fallback sits outside the try, so an exception here propagates to the caller.
            iMapDelegate = DidiMapCreateProviderFactory.getInstance()
                    .findProviderByVendor(MapVendor.EMPTY_MAP).createMapDelegate(context, false);
        }
        return iMapDelegate;
    }

    public static void trackEvent(String event) {
        Omega.trackEvent(event);
    }
}
