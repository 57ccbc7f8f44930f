/*
 * Keeps a same-route delegate matched to the map's current vendor and forwards route points, GPS
 * location and driver position to it. The constructor builds the delegate and, for a non-null map,
 * registers a listener that rebuilds it on each vendor change. Whenever the delegate is null,
 * forwarding calls are silently dropped.
 */
package com.didi.common.navigation.data;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.SctxDelegateFactory;
import com.didi.common.navigation.internal.navi.ISameRouteProxyDelegate;

import java.util.List;

/**
 * sctx同方向行驶
 */
public class SameRouteProxy {

    public ISameRouteProxyDelegate delegate;

    /**
     * A null map still gets a createDelegate attempt, but no vendor listener is registered, so the
     * delegate is never rebuilt.
     */
    public SameRouteProxy(Map didiMap) {
        createDelegate(didiMap);
        if (didiMap != null) {
            // 地图厂商切换后重新创建代理
            didiMap.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
                @Override
                public void onMapVendorChange(MapVendor mapVendor) {
                    createDelegate(didiMap);
                }
            });
        }
    }

    /**
     * Any factory exception sets delegate to null instead of keeping the previous one, so after a
     * failed vendor switch, updates are dropped rather than sent to the old delegate.
     */
    public final void createDelegate(Map didiMap) {
        try {
            delegate = SctxDelegateFactory.createSameRouteProxy(didiMap);
        } catch (Exception e) {
            delegate = null;
        }
    }

    public ISameRouteProxyDelegate getDelegate() {
        return delegate;
    }

    /**
     * update route points
     * @param routePoints
     */
    public void updateRoutePoints(List<LatLng> routePoints) {
        if (delegate != null) {
            delegate.setRoutePoints(routePoints);
        }
    }

    /**
     * update gps location
     * @param gpsLocation
     */
    public void updateGpsLocation(GpsLocation gpsLocation) {
        if (delegate != null) {
            delegate.updateLocation(gpsLocation);
        }
    }

    /**
     * position changed
     * @param position
     */
    public void onPositionChanged(LatLng position) {
        if (delegate != null) {
            delegate.setDriverPosition(position);
        }
    }

}
