/*
 * Builds an IMapApiDelegate by vendor: only GOOGLE gets one, loaded by reflection from the adapter
 * layer's GoogleApiAvailability.getInstance(); every other vendor, and any reflection failure,
 * yields null.
 */
package com.didi.common.map;

import com.didi.common.map.internal.IMapApiDelegate;

import java.lang.reflect.Method;

/**
 * 创建和地图服务相关 API 代理（中台 API 接口）代理
 */
public class IMapApiDelegateFactory{
    /**
     * 创建地图服务相关 API 代理（中台 API 接口）代理（的实现）
     *
     * @param vendor MapVendor
     * @return IMapApiDelegate
     */
    public static IMapApiDelegate create(MapVendor vendor) {
        IMapApiDelegate iMapApiDelegate = null;
        switch (vendor) {
            case GOOGLE:
                //「com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability」是adapter层的，
                //「com.didi.common.map.internal.IMapApiDelegate」是中台代码的
                try {
                   // The class is loaded by name so this module needs no compile-time dependency
                   // on the adapter; if it is absent, the exception is caught and null is
                   // returned.
                   Class<?> googleApiAvailability = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                   Method method = googleApiAvailability.getDeclaredMethod("getInstance",null);
                   Object object = method.invoke(null,null);
                   // The returned singleton is used only if it implements IMapApiDelegate;
                   // otherwise the result stays null.
                   if(object instanceof IMapApiDelegate){
                       iMapApiDelegate = (IMapApiDelegate)object;
                   }
                } catch (Exception e) {
                    e.toString();
                }
                break;
            default:
                break;
        }
        return iMapApiDelegate;

    }
}
