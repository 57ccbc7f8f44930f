/*
 * Builds the navigation engine that DidiNavigation forwards to, looking up each engine class by
 * name through reflection at run time. create picks a class from the map's vendor and falls back
 * to EmptyNavigation when any lookup or construction throws. createForExtraSearch uses a partly
 * different vendor table and a Context-only constructor for DiDiNavigationNewApi, and returns null
 * on any exception. For GOOGLE, both methods consult MapApolloTools.useDidiNavigationForGoogle to
 * choose the engine, and the two instantiate helpers share the cast-or-null step.
 */
package com.didi.common.navigation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation;
import com.didi.common.navigation.internal.navi.INavigationDelegate;
import com.didi.common.tools.MapApolloTools;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class NavigationDelegateFactory {

    /**
     * Returns null for vendors not listed, or when the built object is not an INavigationDelegate,
     * or when both the chosen class and EmptyNavigation fail. A null vendor makes the switch throw
     * NullPointerException inside the try, which leads to the EmptyNavigation fallback.
     */
    public static INavigationDelegate create(Context context, Map map) {
        INavigationDelegate delegate = null;
        MapVendor mapVendor = map.getMapVendor();
        try {
            switch (mapVendor) {
                case TENCENT:
                case AMAP:
                case DIDI:
                case DMAP_ONLY://这些地图供应商都走统一入口
                    Class<?> diDiNavigationCls;
                    diDiNavigationCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    Constructor diDiNavigationCon = diDiNavigationCls.getConstructor(Context.class, Map.class);
                    Object diDiNavigationObj = diDiNavigationCon.newInstance(context, map);
                    // An object of the wrong type leaves delegate null without reaching the
                    // fallback, because no exception is thrown.
                    if (diDiNavigationObj instanceof INavigationDelegate) {
                        delegate = (INavigationDelegate) diDiNavigationObj;
                    }
                    break;
                case GOOGLE:
                    Class<?> navigationCls;
                    if (MapApolloTools.useDidiNavigationForGoogle(context)) {//地图为Google，开关开启时使用滴滴导航
                        navigationCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        navigationCls = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                    }
                    Constructor navigationCon = navigationCls.getConstructor(Context.class, Map.class);
                    Object navigationObj = navigationCon.newInstance(context, map);
                    if (navigationObj instanceof INavigationDelegate) {
                        delegate = (INavigationDelegate) navigationObj;
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {//兜底处理，反射丢给EmptyNavigation
            // Reached on ClassNotFoundException, on a missing constructor, or when the engine's
            // constructor throws (wrapped as InvocationTargetException).
            try {
                Class[] diDiEmptyParams = new Class[]{Context.class, Map.class};
                Object diDiNavigationObj = EmptyNavigation.class.getConstructor(diDiEmptyParams).newInstance(context, map);
                if (diDiNavigationObj instanceof INavigationDelegate) {
                    delegate = (INavigationDelegate) diDiNavigationObj;
                }
            } catch (Exception ee) {

                new StringBuilder("NavigationDelegateFactory.create() exception2").append(e);

            }
        }
        return delegate;
    }

    /**
     * AMAP is not listed here, so extra searches for it return null, although create serves AMAP.
     * A null vendor or any exception also gives null; EmptyNavigation is used only in the GOOGLE
     * branch below.
     */
    public static INavigationDelegate createForExtraSearch(Context mContext, Map map) {
        MapVendor mapVendor = map.getMapVendor();
        try {
            switch (mapVendor) {
                case TENCENT:
                case DIDI:
                case DMAP_ONLY:
                    // DiDiNavigationNewApi is built with a Context alone here, while create passes
                    // the map as well.
                    return instantiateWithContextConstructor(mContext,
                            Class.forName("com.didi.common.navigation.adapter" +
                                    ".didiadapter.DiDiNavigationNewApi"));
                case GOOGLE:
                    INavigationDelegate delegate;
                    if (MapApolloTools.useDidiNavigationForGoogle(mContext)) {//地图为Google，开关开启时使用滴滴导航
                        delegate = instantiateWithMapConstructor(mContext, map,
                                Class.forName("com.didi.common.navigation.adapter.didiadapter" +
                                        ".DiDiNavigation"));
                    } else {
                        // Any availability value other than 0 selects EmptyNavigation instead.
                        if (MapUtils.getMapVendorAvailability(mContext, MapVendor.GOOGLE) == 0) {//Google 服务可用
                            delegate = instantiateWithMapConstructor(mContext, map,
                                    Class.forName("com.didi.common.navigation.adapter.googleadapter" +
                                            ".GoogleNavigation"));
                        } else {//兜底处理，交给EmptyNavigation，不去走算路
                            delegate = instantiateWithMapConstructor(mContext, map,
                                    EmptyNavigation.class);
                        }
                    }
                    return delegate;
                default:
                    break;
            }
        } catch (Exception e) {
            // do nothing, just return null
        }
        return null;
    }

    /**
     * Needs a public (Context, Map) constructor. Reflection exceptions propagate to the caller,
     * and a result that is not an INavigationDelegate becomes null.
     */
    public static @Nullable
    INavigationDelegate instantiateWithMapConstructor(Context mContext, Map map, Class<?> clazz)
            throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Constructor navigationCon = clazz.getConstructor(Context.class, Map.class);
        Object navigationObj = navigationCon.newInstance(mContext, map);
        if (navigationObj instanceof INavigationDelegate) {
            return (INavigationDelegate) navigationObj;
        }
        return null;
    }

    /**
     * Works like instantiateWithMapConstructor, but looks up a public constructor that takes only
     * a Context.
     */
    public static @Nullable
    INavigationDelegate instantiateWithContextConstructor(Context mContext, Class<?> clazz)
            throws NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        Constructor navigationCon = clazz.getConstructor(Context.class);
        Object navigationObj = navigationCon.newInstance(mContext);
        if (navigationObj instanceof INavigationDelegate) {
            return (INavigationDelegate) navigationObj;
        }
        return null;
    }
}
