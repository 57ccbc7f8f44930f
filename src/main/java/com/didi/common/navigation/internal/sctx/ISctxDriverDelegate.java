/*
 * Declares the driver-side navigation contract that works beside a DidiNavigation instance: start
 * takes the order id and business types, startSctxNavi returns the planned routes, and location
 * and status updates are pushed in. pause4Navigation and resumeAfterNavigation turn the offline
 * handling (quick planning, local navigation) off and back on while the navigation view is
 * collapsed. stop ends the service, while destroy leaves the object permanently unusable, so
 * destroy must come last. Every member is abstract.
 */
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.data.DriverNavType;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机带SCTX的导航接口
 */
public abstract class ISctxDriverDelegate {

    /**
     * 导航被收起,导航不再对意图做断网处理:
     * 1:快速规划
     * 2：本地导航
     */
    public abstract void pause4Navigation(DidiNavigation didiNavigation);

    /**
     * 导航恢复,导航再次对意图做断网处理:
     * 1:快速规划
     * 2：本地导航
     */
    public abstract void resumeAfterNavigation(DidiNavigation didiNavigation);

    /**
     * 启动Sctx
     */
    public abstract ArrayList<NaviRoute> startSctxNavi(DidiNavigation didiNavigation);

    /**
     * 停止Sctx
     */
    public abstract void stop();

    /**
     * 导航销毁.
     * 强制销毁，不可再用。比如用户退出，在删除了host对象的时候，必须调用该接口。
     * 调用该接口后，整个对象不可用，必须释放对象。
     */
    public abstract void destroy();

    /**
     * 启动服务
     *
     * @param orderId
     * @param bizType
     * @param businessType
     */
    public abstract void start(String orderId, int bizType, int businessType);

    /**
     * 当手机位置发生变化后，需要调用该接口
     *
     * @param errCode      定位错误码，如果定位成功，该值为0
     * @param errorMessage 定位错误信息
     */
    public abstract void onLocationChanged(GpsLocation gpsLocation, int errCode, String errorMessage);

    /**
     * Parameter types match INavigationDelegate.onStatusUpdate: a String, an int and a String.
     */
    public abstract void onStatusUpdate(String s, int i, String s2);

    /**
     * 设置业务信息
     */
    public abstract void setDriverProperty(DriverProperty driverProperty);

    /**
     * 设置车标
     *
     * @param carMarkerBitMap
     */
    public abstract void setCarMarkerBitmap(BitmapDescriptor carMarkerBitMap);

    /**
     * 获取车标
     */
    public abstract Marker getCarMarker();

    /**
     * Bitmap for the location marker, kept separate from the car marker set by setCarMarkerBitmap.
     */
    public abstract void setLocationMarkerBitmap(BitmapDescriptor locationMarkerBitMap);

    /**
     * 开启关闭导航线
     **/
    public abstract void setMarkerOvelayVisible(boolean visible);

    /**
     * 设置是否强制本地导航
     */
    public abstract void setDriverConfig(boolean mandatoryLocalNav, DriverNavType driverNavType);

    public abstract void setRetryCount(int retryCount);

    public abstract void setTrafficIconPosition(int px, String py, LatLng carPt);

    /**
     * The name starts with a capital letter, so overrides must match it exactly.
     */
    public abstract boolean IsMandatoryLocalNav();

    /**
     * 调试时候修改目的地。正式用用时必须要释放该设置接口
     *
     * @param order
     * @param endPoint
     */
    public abstract void modifyDestination(GpsLocation order, LatLng endPoint);

    /**
     * Same parameters as modifyDestination, but unlike that method it is not documented as
     * debug-only.
     */
    public abstract void setStartDestinationPosition(GpsLocation order, LatLng endPoint);

    /**
     * 判断设置开始导航是否存在错误
     *
     * @return
     */
    public abstract boolean checkNaviRequriedOptions();

    /**
     * Abstract here, while the passenger delegate gives setClientVersion an empty default.
     */
    public abstract void setClientVersion(String clientVersion);

    /**
     * 设置司机SearchRouteCallback路线规划等回调了
     *
     * @param callback
     */
    public abstract void setSearchRouteCallbck(ISearchRouteCallback callback);

    public abstract boolean isArriveDest(); //是否到达终点

    /**
     * The zoom calls come in pairs: points alone, or points together with map elements to keep in
     * view.
     */
    public abstract void setZoomPoints(List<LatLng> points);

    public abstract void setZoomPointsElements(List<LatLng> points, List<IMapElement> elements);

    public abstract void zoomToNaviRoute(List<LatLng> points);

    public abstract void zoomToNaviRoute(List<LatLng> points, List<IMapElement> elements);

    public abstract LatLng getCarPosition();

    public abstract int getRemainTime();

    public abstract LatLng getReportCarPosition();

    /**
     * Margin order is top, bottom, left, right, unlike
     * INavigationDelegate.setNavigationLineMargin.
     */
    public abstract void setNavigationLineMargin(int top, int bottom, int left, int right);

    public abstract boolean isSctxStarted();

    /**
     * 设置NavLogger
     * @param logger
     */
    public abstract void setNavLogger(NavLogger logger);

    /**
     * 设置回调
     * @param callback
     */
    public abstract void setNaviCallback(INavigationCallback callback);

    /**
     * 增加搜索路线回调函数
     * @param callback
     */
    public abstract void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    /**
     * Same listener type that INavigationDelegate registers through its own setter.
     */
    public abstract void setGetLatestLocationListener(ILocationChangedListener locationChangedListener);

}
