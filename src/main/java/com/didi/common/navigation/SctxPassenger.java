/*
 * Wraps the ISctxPassengerDelegate that SctxDelegateFactory builds for the map's vendor and
 * forwards each passenger-side call to it, answering with fixed defaults when no delegate exists.
 * The constructor stores the map, creates the delegate and registers a vendor-change listener kept
 * in a field. On each vendor change the listener destroys the current delegate and builds a new
 * one for the same productId. destroy unregisters that listener before destroying the delegate,
 * and none of the methods are synchronized.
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
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;
import com.didi.common.navigation.internal.sctx.ISctxPassengerDelegate;

import java.util.List;

/**
 * 类说明：乘客端SCTX功能类
 *
 */
public class SctxPassenger {
    /**
     * These fields are public. destroy reads map and vendorChangeListener to unregister, so
     * replacing either after construction changes which listener is removed.
     */
    public Map map;
    public Map.OnMapVendorChangeListener vendorChangeListener;
    public ISctxPassengerDelegate delegate;

    /**
     * The map must be non-null. The delegate step tolerates null, but registering the listener
     * below then throws NullPointerException out of the constructor.
     */
    public SctxPassenger(final Context context, Map map, final String productId) {
        this.map = map;
        createDelegate(context, map, productId);
        vendorChangeListener = new Map.OnMapVendorChangeListener() {
            @Override
            public void onMapVendorChange(MapVendor newMapVendor) {
                // The context is taken from the map at change time, not the one given to the
                // constructor. productId is the constructor's value, so a later setProductId call
                // does not carry into the rebuilt delegate.
                Context context = SctxPassenger.this.map.getContext();
                recreateDelegate(context, SctxPassenger.this.map, productId);
            }
        };
        // Kept in a field so destroy can remove this exact listener instance.
        SctxPassenger.this.map.addOnMapVendorChangeListener(vendorChangeListener);
    }

    public final void createDelegate(Context context, Map map, String productId) {
        try {
            // The factory returns null for an unusable vendor or a failed construction. This catch
            // handles what it still throws, such as the NullPointerException for a null map.
            delegate = SctxDelegateFactory.createSctxPassenger(context, map, productId);
        }
        catch (Exception ex) {
            delegate = null;
        }
    }

    /**
     * The new delegate starts empty: order properties, callbacks, bitmaps and route data set on
     * the old one are not transferred and must be applied again after a vendor change. If creation
     * fails, delegate becomes null rather than keeping the destroyed one.
     */
    private void recreateDelegate(Context context, Map map, String productId) {
        if (null != delegate) {
            delegate.destroy();
        }
        createDelegate(context, map, productId);
    }

    /**
     * Forwarded to the current delegate only and not kept here, so the value is lost on a rebuild.
     */
    public void setGlobal(boolean isGlobal) {
        if (null != delegate) {
            delegate.setGlobal(isGlobal);
        }
    }

    /**
     * used to omega hashmap params.
     */
    public void setGlobalOmegaHashMapParams(java.util.Map<String, Object> params) {
        if (null != delegate) {
            delegate.setGlobalOmegaHashMapParams(params);
        }
    }

    /* 导航SDK的外接日志记录器 */
    public void setNavLogger(NavLogger navLogger) {
        if (null != delegate) {
            delegate.setNavLogger(navLogger);
        }
    }

    public void setNavigationLineMargin(int top, int left, int bottom, int right) {
        if (null != delegate) {
            delegate.setNavigationLineMargin(top, left, bottom, right);
        }
    }

    /**
     * The setOrderProperty overloads differ only in trailing values (orderToken, language,
     * timeZone), and each maps one-to-one to the delegate overload with the same parameters.
     */
    public void setOrderProperty(String orderId, int orderState, int subStatus,
                                 LatLng startPoi, LatLng endPoi, LatLng car,
                                 String countryId, long cityID) {
        if (null != delegate) {
            delegate.setOrderProperty(orderId, orderState, subStatus, startPoi, endPoi, car, countryId, cityID);
        }
    }

    public void setOrderProperty(String orderId, int orderState, int subStatus,
                          LatLng startPoi, LatLng endPoi, LatLng car,
                          String countryId, long cityID, String orderToken) {
        if (null != delegate) {
            delegate.setOrderProperty(orderId, orderState, subStatus, startPoi, endPoi, car, countryId, cityID, orderToken);
        }
    }

    public void setOrderProperty(String orderId, int orderState, int subStatus,
                          LatLng startPoi, LatLng endPoi, LatLng car,
                          String countryId, long cityID, String language, String timeZone) {
        if (null != delegate) {
            delegate.setOrderProperty(orderId, orderState, subStatus, startPoi, endPoi, car, countryId, cityID, language, timeZone);
        }
    }

    public void setOrderProperty(String orderId, int orderState, int subStatus,
                          LatLng startPoi, LatLng endPoi, LatLng car,
                          String countryId, long cityID, String orderToken, String language, String timeZone) {
        if (null != delegate) {
            delegate.setOrderProperty(orderId, orderState, subStatus, startPoi, endPoi, car, countryId, cityID, orderToken,
                                      language, timeZone);
        }
    }

    /**
     * 设置路径规划响应二进制数据.
     *
     * @param routeRequestData 路径规划响应二进制数据
     */
    public void setOrderRouteResponse(byte[] routeRequestData) {
        if (null != delegate) {
            delegate.setOrderRouteResponse(routeRequestData);
        }
    }

    /**
     * 设置路径规划响应二进制数据.
     *
     * @param routeRequestData 路径规划响应二进制数据
     */
    public void setOrderRouteResponse(byte[] routeRequestData, boolean doPreload) {
        // doPreload is forwarded unchanged; the single-argument overload leaves that choice to the
        // delegate.
        if (null != delegate) {
            delegate.setOrderRouteResponse(routeRequestData, doPreload);
        }
    }

    /**
     * Changes the productId on the current delegate only.
     */
    public void setProductId(String productId) {
        if (null != delegate) {
            delegate.setProductId(productId);
        }
    }

    public void setPsgBizType(int bizType) {
        if (null != delegate) {
            delegate.setPsgBizType(bizType);
        }
    }

    public void setRouteChangeCallback(ISctxRouteChangeCallback callback) {
        if (null != delegate) {
            delegate.setRouteChangeCallback(callback);
        }
    }

    public void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback callback) {
        if (null != delegate) {
            delegate.setRoutePassPointInfoCallback(callback);
        }
    }

    public void setRoutePersonalCallback(IRoutePersonalCallback callback) {
        if (null != delegate) {
            delegate.setRoutePersonalCallback(callback);
        }
    }

    public void setTrafficDownloaderEnabled(boolean isEnabled) {
        if (null != delegate) {
            delegate.setTrafficDownloaderEnabled(isEnabled);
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

    public void show() {
        if (null != delegate) {
            delegate.show();
        }
    }

    /**
     * Deprecated 建议使用 zoomToNaviRoute(List<LatLng> points)
     */
    @Deprecated
    public void zoomToNaviRoute() {
        if (null != delegate) {
            delegate.zoomToNaviRoute();
        }
    }

    /**
     * 缩放地图，使整条导航线路显示在屏幕中
     */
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
     * Removing the listener first stops a later vendor change from building a fresh delegate after
     * this wrapper is destroyed. The delegate reference itself is kept, so later calls still reach
     * the destroyed instance.
     */
    public void destroy() {
        if (null != this.map && null != this.vendorChangeListener) {
            map.removeOnMapVendorChangeListener(vendorChangeListener);
        }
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

    /**
     * @return 当前司机位置.
     */
    public LatLng getCurrentDriverPosition() {
        if (null != delegate) {
            return delegate.getCurrentDriverPosition();
        }
        return null;
    }

    /**
     * Returns 0 without a delegate, so a zero id may mean there is no delegate rather than a real
     * route.
     */
    public long getCurrentRouteId() {
        if (null != delegate) {
            return delegate.getCurrentRouteId();
        }
        return 0;
    }

    /**
     * @return 剩余距离
     */
    public int getLeftDistance() {
        if (null != delegate) {
            return delegate.getLeftDistance();
        }
        return 0;
    }

    /**
     * @return 剩余ETA
     */
    public int getLeftEta() {
        // Returns 0 without a delegate, the same as a real zero ETA.
        if (null != delegate) {
            return delegate.getLeftEta();
        }
        return 0;
    }

    public int getOrderRouteParseRet() {
        if (null != delegate) {
            return delegate.getOrderRouteParseRet();
        }
        // Returns -1 without a delegate, unlike the 0 defaults of the other int getters.
        return -1;
    }

    public byte[] getOrderRouteRequest() {
        if (null != delegate) {
            return delegate.getOrderRouteRequest();
        }
        // Returns a new empty array rather than null without a delegate, so callers can read its
        // length without a null check.
        return new byte[0];
    }

    public int getOrderStage() {
        if (null != delegate) {
            return delegate.getOrderStage();
        }
        return 0;
    }

    /**
     * @return 默认返回的是空串
     */
    public String getSubBubbleInfo() {
        if (null != delegate) {
            return delegate.getSubBubbleInfo();
        }
        return "";
    }

    public void hide() {
        if (null != delegate) {
            delegate.hide();
        }
    }

    /**
     * @return 是否自动跟随导航路线
     */
    public boolean isAutoZoomToNaviRoute() {
        if (null != delegate) {
            return delegate.isAutoZoomToNaviRoute();
        }
        // Returns true without a delegate, unlike isShown, which answers false.
        return true;
    }

    public boolean isShown() {
        if (null != delegate) {
            return delegate.isShown();
        }
        return false;
    }

    /**
     * A delegate rebuilt by a vendor change while paused does not receive a repeated onPause.
     */
    public void onPause() {
        if (null != delegate) {
            delegate.onPause();
        }
    }

    public void onResume() {
        if (null != delegate) {
            delegate.onResume();
        }
    }

    /**
     * 注册路径挂靠callback
     */
    public void setAttachRouteCallback(IAttachRouteCallback callback) {
        if (null != delegate) {
            delegate.setAttachRouteCallback(callback);
        }
    }

    /**
     * 设置地图自动跟随导航路线功能
     *
     * @param isAutoZoom 是否自动跟随导航路线
     */
    public void setAutoZoomToNaviRoute(boolean isAutoZoom) {
        if (null != delegate) {
            delegate.setAutoZoomToNaviRoute(isAutoZoom);
        }
    }
    /**
     * The duration goes to the delegate as given; no range is enforced here.
     */
    public void setCarAnimateDuration(final int duration) {
        if (null != delegate) {
            delegate.setCarAnimateDuration(duration);
        }
    }

    public void setCarMarkerBitmap(BitmapDescriptor car) {
        if (null != delegate) {
            delegate.setCarMarkerBitmap(car);
        }
    }

    /**
     * 设置App的版本号
     */
    public void setClientVersion(String version) {
        if (null != delegate) {
            delegate.setClientVersion(version);
        }
    }

    /**
     * 设置服务国家
     */
    public void setCountryId(String countryId) {
        if (null != delegate) {
            delegate.setCountryId(countryId);
        }
    }

    /**
     * As with every setter here, a call made while delegate is null is dropped, not queued for a
     * later delegate.
     */
    public void setDebugUrls(final boolean isDebug) {
        if (null != delegate) {
            delegate.setDebugUrls(isDebug);
        }
    }

    public void setEraseHistoryTrack(boolean isErase) {
        if (null != delegate) {
            delegate.setEraseHistoryTrack(isErase);
        }
    }

}
