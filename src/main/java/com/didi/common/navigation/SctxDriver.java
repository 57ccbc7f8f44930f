/*
 * Wraps the ISctxDriverDelegate that SctxDelegateFactory builds for the map's current vendor and
 * forwards each driver-side call to it. When no delegate exists, because the vendor has no driver
 * adapter or creation failed, every method does nothing and returns null, false or 0. A listener
 * registered on the map rebuilds the delegate whenever the vendor changes, so the object a caller
 * reaches can change between calls. Some methods are synchronized on this instance and others are
 * not, and the rebuild path takes no lock.
 */
package com.didi.common.navigation;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.internal.sctx.ISctxDriverDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：司机端
 */
public class SctxDriver {

    /**
     * Public and mutable. Null means every forwarding method is a no-op, and the field is replaced
     * on each vendor change.
     */
    public ISctxDriverDelegate delegate;

    public SctxDriver(final Context context, final Map map) {
        createDelegate(context, map);
        // With a null map the factory call above has already failed and left delegate null, so no
        // listener is registered and the instance stays inert for its lifetime.
        if (null != map) {
            map.addOnMapVendorChangeListener(new Map.OnMapVendorChangeListener() {
                @Override
                public void onMapVendorChange(MapVendor newMapVendor) {
                    // Rebuilding destroys the old delegate and does not copy settings to the
                    // new one. Callbacks, bitmaps and config set before
                    // the switch must be applied again.
                    reinitDelegate(context, map);
                }
            });
        }
    }

    private void reinitDelegate(Context context, Map map) {
        if (null != delegate) {
            // Destroying first means the old and new delegates never both exist for this wrapper.
            // If creation then fails, delegate ends up null rather than pointing at the destroyed
            // instance.
            delegate.destroy();
        }
        createDelegate(context, map);
    }

    /**
     * Overwrites delegate without destroying the previous one; reinitDelegate is the path that
     * destroys first.
     */
    public final void createDelegate(Context context, Map map) {

        // The factory logs and swallows reflective failures itself. This catch mainly handles the
        // NullPointerException it throws for a null map, leaving delegate null.
        try {
            delegate = SctxDelegateFactory.createSctxDriver(context, map);
        }
        catch (Exception ex) {
            delegate = null;
        }
    }

    public synchronized void setRetryCount(int nCount) {
        if (null != delegate) {
            delegate.setRetryCount(nCount);
        }
    }

    public void setSearchOffRouteCallback(ISearchOffRouteCallback callback) {
        if (null != delegate) {
            delegate.setSearchOffRouteCallback(callback);
        }
    }

    public void setSearchRouteCallback(ISearchRouteCallback callback) {
        if (null != delegate) {
            delegate.setSearchRouteCallbck(callback);
        }
    }

    public synchronized void setStartDestinationPosition(GpsLocation startLocation,
                                                         LatLng startIcon) {
        if (null != delegate) {
            delegate.setStartDestinationPosition(startLocation, startIcon);
        }
    }

    public void setTrafficIconPosition(int type, String name, LatLng latLng) {
        if (null != delegate) {
            delegate.setTrafficIconPosition(type, name, latLng);
        }
    }

    public void setZoomPoints(List<LatLng> points) {
        if (null != delegate) {
            delegate.setZoomPoints(points);
        }
    }

    public void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements) {
        if (null != delegate) {
            delegate.setZoomPointsElements(points, elements);
        }
    }

    /**
     * 开启SCTX
     */
    public synchronized void start(String maptype, final int driverId, int openApi) {
        if (null != delegate) {
            delegate.start(maptype, driverId, openApi);
        }
    }

    /**
     * Returns null both when there is no delegate and when the delegate returns null, so a null
     * result does not show which case occurred.
     */
    public synchronized ArrayList<NaviRoute> startSctxNavi(final DidiNavigation navi) {
        if (null != delegate) {
            return delegate.startSctxNavi(navi);
        }
        return null;
    }

    public synchronized void stop() {
        if (null != delegate) {
            delegate.stop();
        }
    }

    public void zoomToNaviRoute(List<LatLng> dependencies) {
        if (null != delegate) {
            delegate.zoomToNaviRoute(dependencies);
        }
    }

    public void zoomToNaviRoute(List<LatLng> dependencies, List<IMapElement> elements) {
        if (null != delegate) {
            delegate.zoomToNaviRoute(dependencies, elements);
        }
    }

    /**
     * Returns false without a delegate, so a missing adapter reads as "not mandatory" rather than
     * as an error.
     */
    public boolean isMandatoryLocalNav() {
        if (null != delegate) {
            return delegate.IsMandatoryLocalNav();
        }
        return false;
    }

    /**
     * @return 检查接驾中，所必要的输入参数
     */
    public synchronized boolean checkNaviRequiredOptions() {
        // Returns false when there is no delegate, the same answer as a failed check.
        if (null != delegate) {
            return delegate.checkNaviRequriedOptions();
        }
        return false;
    }

    /**
     * Destroys the delegate but keeps the reference, so later calls still forward to the destroyed
     * instance until a vendor change replaces it.
     */
    public void destroy() {
        if (null != delegate) {
            delegate.destroy();
        }
    }

    public Marker getCarMarker() {
        if (null != delegate) {
            return delegate.getCarMarker();
        }
        return null;
    }

    public LatLng getCarPosition() {
        if (null != delegate) {
            return delegate.getCarPosition();
        }
        return null;
    }

    /**
     * Returns 0 without a delegate, which cannot be told apart from a real remaining time of zero.
     */
    public int getRemainTime() {
        if (null != delegate) {
            return delegate.getRemainTime();
        }
        return 0;
    }

    public LatLng getReportCarPosition() {
        if (null != delegate) {
            return delegate.getReportCarPosition();
        }
        return null;
    }

    /**
     * 是否已到达目的地
     */
    public synchronized boolean isArriveDest() {
        // Returns false without a delegate, so a missing adapter reads as not yet arrived.
        if (null != delegate) {
            return delegate.isArriveDest();
        }
        return false;
    }

    public boolean isSctxStarted() {
        if (null != delegate) {
            return delegate.isSctxStarted();
        }
        return false;
    }

    /**
     * 修改终点
     * @param destination 修改后的终点
     * @param downLocation 司机当前位置
     */
    public synchronized void modifyDestination(GpsLocation destination, LatLng downLocation) {
        if (null != delegate) {
            delegate.modifyDestination(destination, downLocation);
        }
    }

    /**
     * Location and status updates are synchronized like start and stop, so none of them runs while
     * another synchronized call on this wrapper is in progress. The vendor-change rebuild is not
     * covered by that lock.
     */
    public synchronized void onLocationChanged(GpsLocation location, int code, String msg) {
        if (null != delegate) {
            delegate.onLocationChanged(location, code, msg);
        }
    }

    public synchronized void onStatusUpdate(String provider, int status, String errMsg) {
        if (null != delegate) {
            delegate.onStatusUpdate(provider, status, errMsg);
        }
    }

    /**
     * Takes the same lock as resumeAfterNavigation, so a pause and a resume on this wrapper never
     * overlap.
     */
    public synchronized void pause4Navigation(final DidiNavigation navi) {
        if (null != delegate) {
            delegate.pause4Navigation(navi);
        }
    }

    public synchronized void resumeAfterNavigation(final DidiNavigation navi) {
        if (null != delegate) {
            delegate.resumeAfterNavigation(navi);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor car) {
        if (null != delegate) {
            delegate.setCarMarkerBitmap(car);
        }
    }

    public void setClientVersion(String version) {
        if (null != delegate) {
            delegate.setClientVersion(version);
        }
    }

    public void setDriverConfig(boolean needShowTraffic, DriverNavType type) {
        if (null != delegate) {
            delegate.setDriverConfig(needShowTraffic, type);
        }
    }

    public void setDriverProperty(DriverProperty driverProperty) {
        if (null != delegate) {
            delegate.setDriverProperty(driverProperty);
        }
    }

    public void setGetLatestLocationListener(ILocationChangedListener l) {
        if (null != delegate) {
            delegate.setGetLatestLocationListener(l);
        }
    }

    public void setLocationMarkerBitmap(BitmapDescriptor locationMarker) {
        if (null != delegate) {
            delegate.setLocationMarkerBitmap(locationMarker);
        }
    }

    public void setMarkerOverlayVisible(boolean visible) {
        if (null != delegate) {
            delegate.setMarkerOvelayVisible(visible);
        }
    }

    public void setNavLogger(NavLogger logger) {
        if (null != delegate) {
            delegate.setNavLogger(logger);
        }
    }

    /**
     * The callback is held only by the delegate. A call made while delegate is null is lost rather
     * than deferred.
     */
    public void setNaviCallback(INavigationCallback callback) {
        if (null != delegate) {
            delegate.setNaviCallback(callback);
        }
    }

    public void setNavigationLineMargin(int top, int left, int bottom, int right) {
        if (null != delegate) {
            delegate.setNavigationLineMargin(top, left, bottom, right);
        }
    }
}
