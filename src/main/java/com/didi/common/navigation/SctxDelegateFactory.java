/*
 * Builds the vendor-specific driver, passenger and same-route-proxy implementations for a Map by
 * switching on its MapVendor and instantiating an adapter class through reflection. Each method
 * returns the new object only when it implements the expected interface. An unmatched vendor, a
 * wrong type or any reflective failure yields null, which SctxDriver and SctxPassenger treat as
 * "no delegate", so every call on them becomes a no-op. The map must be non-null, because
 * getMapVendor is called before the try block.
 */
package com.didi.common.navigation;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver;
import com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.Constructor;

/**
 * SctxDriver、SctxPassenger 通过该工厂 获取 ISctxDriverDelegate、ISctxPassengerDelegate 后，
 * 所有执行操作均转发到 ISctxDriverDelegate、ISctxPassengerDelegate
 *
 * @see {@link ISctxDriverDelegate}
 * @see {@link ISctxPassengerDelegate}
 */
public class SctxDelegateFactory {

    /**
     * 创建SCTX司机端接口集合
     */
    public static ISctxDriverDelegate createSctxDriver(Context context, Map map) {
        // Read outside the try, so a null map throws NullPointerException to the caller instead of
        // returning null. A null vendor instead fails inside the switch and is logged.
        MapVendor mapType = map.getMapVendor();
        try {
            switch (mapType) {
                case DIDI:
                    Class<?>[] parameterTypes2= {Context.class, Map.class};
                    // The DIDI adapter is referenced directly rather than by name. The constructor
                    // lookup still requires a public (Context, Map) constructor.
                    Constructor<?> con2 = DiDiSctxDriver.class.getConstructor(parameterTypes2);
                    Object object2 = con2.newInstance(context, map);
                    // If the constructed object does not implement the delegate interface, control
                    // breaks out of the switch and the method returns null.
                    if (object2 instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object2;
                    }
                    break;
                case GOOGLE:
                    //放到反射中执行，过GoogleSctx 类不会被加载执行
                    Class<?> sctxGoogleClass = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    Class<?>[] parameterTypes = {Context.class, Map.class};
                    Constructor<?> con = sctxGoogleClass.getConstructor(parameterTypes);
                    Object object = con.newInstance(context, map);
                    if (object instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object;
                    }
                    break;
                case TENCENT:
                    // Loaded by name like the GOOGLE case. A ClassNotFoundException, raised when
                    // the adapter is absent, is caught below and gives null.
                    Class<?> sctxTencentClass = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    Class<?>[] parameterTypes3 = {Context.class, Map.class};
                    Constructor<?> con3 = sctxTencentClass.getConstructor(parameterTypes3);
                    Object object3 = con3.newInstance(context, map);
                    if (object3 instanceof ISctxDriverDelegate) {
                        return (ISctxDriverDelegate) object3;
                    }
                    break;
                // AMAP and any other vendor have no driver adapter here, so they fall through to
                // null.
                default:
                    break;
            }
        }
        catch (Exception ex) {
            // The exception is logged and the method falls through to return null, so callers
            // see a missing adapter and a failing one the same way.
            Log.e("SctxDelegateFactory", "createSctxDriver failed for " + mapType, ex);
        }
        return null;
    }

    /**
     * 创建SCTX乘客端接口集合
     */
    public static ISctxPassengerDelegate createSctxPassenger(Context context, Map map, String productId) {
        MapVendor mapType = map.getMapVendor();
        try {
            switch (mapType) {
                case GOOGLE:
                    String googleSctx = "com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger";
                    // A runtime switch read with the context decides which class name is loaded
                    // for GOOGLE. Both candidates must expose a public (Context, Map, String)
                    // constructor.
                    if (MapApolloTools.useDidiSctxPassengerOnGoogle(context)) {
                        googleSctx = "com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger";
                    }
                    Class<?> sctxGoogleClass = Class.forName(googleSctx);
                    Class<?>[] parameterTypes = {Context.class, Map.class, String.class};
                    Constructor<?> con = sctxGoogleClass.getConstructor(parameterTypes);
                    Object object = con.newInstance(context, map, productId);
                    if (object instanceof ISctxPassengerDelegate) {
                        return (ISctxPassengerDelegate) object;
                    }
                    break;
                // These three vendors share one passenger adapter, and productId is passed through
                // unchanged.
                case DIDI:
                case AMAP:
                case TENCENT:
                    Class<?>[] parameterTypes2 = {Context.class, Map.class, String.class};
                    Constructor<?> constructor=DiDiSctxPassenger.class.getConstructor(parameterTypes2);
                    Object object2=constructor.newInstance(context, map, productId);
                    if (object2 instanceof ISctxPassengerDelegate) {
                        return (ISctxPassengerDelegate) object2;
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            Log.e("SctxDelegateFactory", "createSctxPassenger failed for " + mapType, ex);
        }
        return null;
    }

    /**
     * Uses the no-argument newInstance, so each adapter needs an accessible no-argument
     * constructor. Only DIDI and TENCENT are handled; every other vendor, or any failure, returns
     * null. A null map throws here, as in the other two methods.
     */
    public static ISameRouteProxyDelegate createSameRouteProxy(Map map) {
        MapVendor mapType = map.getMapVendor();
        try {
            switch (mapType) {
                case DIDI:
                    Class<?> sctxGoogleClass = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    Object object = sctxGoogleClass.newInstance();
                    if (object instanceof ISameRouteProxyDelegate) {
                        return (ISameRouteProxyDelegate) object;
                    }
                    break;
                case TENCENT:
                    Class<?> sctxTencentclass = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    Object object3 = sctxTencentclass.newInstance();
                    if (object3 instanceof ISameRouteProxyDelegate) {
                        return (ISameRouteProxyDelegate) object3;
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception ex) {
            Log.e("SctxDelegateFactory", "createSameRouteProxy failed for " + mapType, ex);
        }
        return null;
    }
}
