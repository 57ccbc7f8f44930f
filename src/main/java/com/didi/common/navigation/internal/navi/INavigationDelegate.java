/*
 * Declares every operation a navigation engine must offer: planning, cancelling and swapping
 * routes, starting and stopping real or simulated guidance, taking in GPS fixes, and tuning the
 * map overlay, car marker, camera, lane and voice features. Only the two traffic-push hooks have
 * bodies, and both do nothing, so all behaviour and state belong to a concrete subclass. Route
 * search results are delivered through the ISearchRouteCallback passed in, and other events go to
 * the listeners registered by the setters.
 */
package com.didi.common.navigation.internal.navi;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.DidiNavigation;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.navi.IDayNightModeChangeCallback;
import com.didi.common.navigation.callback.navi.IDynamicRouteListener;
import com.didi.common.navigation.callback.navi.ILocationChangedListener;
import com.didi.common.navigation.callback.navi.INavigationCallback;
import com.didi.common.navigation.callback.navi.IOverSpeedListener;
import com.didi.common.navigation.callback.navi.ISearchOffRouteCallback;
import com.didi.common.navigation.callback.navi.ISearchRouteCallback;
import com.didi.common.navigation.callback.navi.ITrafficForPushListener;
import com.didi.common.navigation.callback.navi.ITtsListener;
import com.didi.common.navigation.data.DidiConfig;
import com.didi.common.navigation.data.DriverProperty;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.data.NaviDayNightTypeEnum;
import com.didi.common.navigation.data.NaviMapTypeEnum;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.common.navigation.data.NaviTypeEnum;
import com.didi.common.navigation.data.Order;
import com.didi.common.navigation.data.SameRouteProxy;
import com.didi.common.navigation.data.StatisticalInfo;

import java.util.List;

/**
 * 导航具体功能接口类
 *
 */
public abstract class INavigationDelegate {
    /**
     * Shared Android context for subclasses; nothing in this class assigns it, so an
     * implementation must set it before any code reads it.
     */
    protected Context mContext;

    public abstract int getNaviTime();

    /*
     * 规划路线
     */
    public abstract boolean calculateRoute(DidiNavigation.RouteSearchOptions routeSearchOptions, final ISearchRouteCallback searchRouteCallback);

    /**
     * 取消当前路线的规划
     */
    public abstract void stopCalcuteRouteTask();

    /**
     * 规划路线
     */
    public abstract boolean startExtraRouteSearch(DidiNavigation.ExtraRouteSearchOptions routeSearchOptions, final ISearchRouteCallback searchRouteCallback);

    /**
     * Takes the route to guide along; startNavi also accepts a NaviRoute, and getCurrentRoute
     * reads the active route back.
     */
    public abstract void setNaviRoute(NaviRoute naviRoute);

    public abstract void setNaviRouteType(int type);

    public abstract NaviRoute getCurrentRoute();

    /**
     * @param location 位置信息
     * @param errCode  错误码
     * @param msg      错误信息
     */
    public abstract void onLocationChanged(GpsLocation location, int errCode, String msg);

    /**
     * Companion to onLocationChanged for provider status changes; the bundle arrives as a String,
     * not as an Android Bundle.
     */
    public abstract void onStatusUpdate(String provider, int status, String bundle);

    public abstract  void setDidiDriverPhoneNumber(String phone);
    /**
     * 启动开始导航
     *
     * @return
     */
    public abstract boolean startNavi(NaviRoute naviRoute);

    /**
     * 启动模拟导航
     *
     * @return 启动是否成功
     */
    public abstract boolean simulateNavi();

    /**
     * 停止模拟导航
     */
    public abstract void stopSimulateNavi();

    /**
     * 重新绘制导航点
     *
     * @param wayPoints
     */
    public abstract void setWayPoints(List<LatLng> wayPoints);

    /**
     * 停止导航
     */
    public abstract void stopNavi();

    /**
     * 导航销毁
     */
    public abstract void onDestroy();

    // 切换白天黑夜模式
    public abstract void setDayNightMode(NaviDayNightTypeEnum naviDayNightType);

    /**
     * 当前导航时否处在夜间模式
     * @return
     */
    public abstract boolean isNowNightMode();

    /**
     * Receiver for day/night changes, paired with setDayNightMode for setting the mode and
     * isNowNightMode for querying it.
     */
    public abstract void setDayNightModeChangeCallback(IDayNightModeChangeCallback dayNightModeChangeCallback);

    public abstract void hideCarMarkerInfoWindow();

    /**
     * Map here is com.didi.common.map.Map, not java.util.Map; the adapter supplies the window
     * content, and hideCarMarkerInfoWindow removes the window again.
     */
    public abstract void showCarMarkerInfoWindow(Map.MultiPositionInfoWindowAdapter adapter);

    /**
     * Remaining time comes in two overloads, this one and one taking an int unit code, and
     * getRemainDistance also takes an int unit; implementations define the unit values.
     */
    public abstract int getRemainTime();

    public abstract int getRemainDistance(int unit);

    public abstract int getRemainTime(int unitTime);

    /**
     * 导航按钮高度，用来显示地图
     */
    public abstract void setNaviBarHighAndBom(int navibarHigh,int bomHigh);
    
    /*
     * 设置开始算路，以及路线规划切换的起点位置
     */
    public abstract void setStartPosition(LatLng start);

    /*
     * 设置路线规划切换的终点位置
     */
    public abstract void setDestinationPosition(LatLng dest);

    /**
     * 动画移到车辆位置，并保持。
     */
    public abstract void animateToCarPosition();

    /**
     * 当前车辆位置
     *
     * @return
     */
    public abstract LatLng getCarPosition();

    /**
     * Declared as a separate query from getCarPosition, so an implementation may return a
     * different position here.
     */
    public abstract LatLng getReportCarPosition();

    /*
     * 设置车标图标
     */
    public abstract void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);

    /*
     * 设置透穿ID
     */
    public abstract void setTraverId(boolean isUseSctx, DriverProperty driverProperty, SameRouteProxy sameRouteProxy);

    /*
     * 设置导航配置
     */
    public abstract void setConfig(DidiConfig config);

    /**
     * 导航相关内置button是否使用默认资源
     * 默认使用
     *
     * @param useDefaultRes
     */
    public abstract void setUseDefaultRes(boolean useDefaultRes);

    /**
     * 是否自动选路；默认true自动选路，即STrafficRouteInfo事件监听倒是路线id变化会自动切换
     *
     * @param auto
     */
    public abstract void setAutoChooseNaviRoute(boolean auto);

    /*
     * 手动切换path
     */
    public abstract void chooseOldRoute();

    /**
     * Manual counterpart of chooseOldRoute, needed when setAutoChooseNaviRoute(false) turns off
     * automatic switching to the new route.
     */
    public abstract void chooseNewRoute();
    /**
     * 开启关闭导航线
     **/
    public abstract void showNaviOverlay(boolean isShow);

    /**
     * 设置晚点信息显示位置
     **/
    public abstract void setTrafficIconPosition(int px,String py,LatLng latLng);

    /**
     * 设置是否重注册
     **/
    public abstract void setOffRouteEnable(boolean enable);

    /**
     * Turns the zoom-to-route animation on or off, one of a group of boolean switches for optional
     * map effects.
     */
    public abstract void setZoomToRouteAnimEnable(boolean enable);

    /**
     * 设置是否显示摄像头图标
     **/
    public abstract void setIsShowCamera(boolean isShowCamera);
    /**
     * Lane guidance toggle; it sits beside the camera switches, but unlike the electronic-eye
     * picture it has no documented dependency on setIsShowCamera.
     */
    public abstract void setIsShowNaviLane(boolean isShowNaviLane);

    /**
     * 设置是否显示电子眼大图
     * [注意] 需要先设置setIsShowCamera(true)
     **/
    public abstract void setElectriEyesPictureEnable(boolean isShowCameraEnlarge);

    /**
     * Switch for the enlarged crossing picture, separate from the electronic-eye picture enabled
     * just above.
     */
    public abstract void setCrossingEnlargePictureEnable(boolean isShowCrossImageEnlarge);

    /**
     * Registers the general navigation event receiver; the search, location, TTS and over-speed
     * listeners each have their own setter.
     */
    public abstract void setNaviCallback(INavigationCallback navigationCallback);
    /**
     * Empty default, as is setTrafficDataForPush below, so engines without traffic push need not
     * override them; on such an engine, registering a listener or passing data has no effect.
     */
    public void setTrafficForPushListener(ITrafficForPushListener trafficForPushListener) {}
    /**
     * 开启流量统计
     * @param data
     */
    public void setTrafficDataForPush(byte[] data) {}

    /**
     * Several overlapping visibility switches exist for the guidance drawing: this one,
     * showNaviOverlay, setNavigationOverlayEnable, and removeNavigationOverlay, which takes it
     * away.
     */
    public abstract void setNavOverlayVisible(boolean visible);

    /**
     * 设置拖拽闪光点显示、隐藏
     *
     * @param visible
     */
    public abstract void setMarkerOvelayVisible(boolean visible);
    public abstract void setVehicle(String vehicle);
    public abstract void setUserAttachPoints(List<GpsLocation> gpsLocations);

    /**
     * Listener for dynamic route events; setDynamicRouteState picks what happens after the network
     * is lost, and choseDaynamicRoute switches to the dynamic route on demand.
     */
    public abstract void setDynamicRouteListener(IDynamicRouteListener dynamicRouteListener);

    /**
     * 设置断网后是否切换到路线规划后的动态路线<br/>
     * true 切换到动态路线<br/>
     * false 机制默认路线<br/>
     * @param isChose2Dynamic
     */
    public abstract void setDynamicRouteState(boolean isChose2Dynamic);

    public abstract void choseDaynamicRoute();

    /**
     * Takes an int route number, the same type that addRoute returns.
     */
    public abstract void removeRoute(int routeNO);

    /**
     * 获取某导航路线的起点和终点id,1代表主路线的起终点id
     * @return
     */
    public abstract long getNaviDestinationId();

    /**
     * Parameter order here is left, top, right, bottom; setNavigationLineMargin3DOffset uses left,
     * right, top, bottom, and the SCTX delegates use top, bottom, left, right, so check the order
     * on every call.
     */
    public abstract void setNavigationLineMargin(int left, int top, int right, int bottom);
    public abstract void setBusUserPoints(List<LatLng> busUserPoints);

    /**
     * 设置扩展字段
     * @param extraStatisticalInfo
     */
    public abstract void setExtraStatisticalInfo(StatisticalInfo extraStatisticalInfo);

    /**
     * 开启科大讯飞语音合成引擎
     * @param enble
     */
    public abstract void setKeDaXunFei(boolean enble);

    /**
     * 设置NavLogger
     * @param logger
     */
    public abstract void setNavLogger(NavLogger logger);

    /**
     * 获取当前搜索路线
     * @return
     */
    public abstract int addRoute(DidiNavigation.RouteSearchOptions options);

    /**
     * Order data for the engine; setTraverId passes further driver data together with a
     * SameRouteProxy.
     */
    public abstract void setDidiOrder(Order didiOrder);

    public abstract void setGetLatestLocationListener(ILocationChangedListener locationChangedListener);

    /**
     * 增加搜索路线回调函数
     * @param callback
     */
    public abstract void setSearchOffRouteCallback(ISearchOffRouteCallback callback);

    /**
     * Switches the road type, with the boolean selecting indoor.
     */
    public abstract void switchToRoadType(boolean isIndoor);

    public abstract void setNavigationLineWidth(int lineWidth);

    /**
     * Destination for the guide line, which setGuideLineOpen shows or hides.
     */
    public abstract void setGuidelineDest(LatLng dest);

    public abstract void setGuideLineOpen(boolean isOpen);

    public abstract void setIsPassNavi(boolean isPass);

    /**
     * Margins for 3D mode, given in the order left, right, top, bottom.
     */
    public abstract void setNavigationLineMargin3DOffset(int left,int right, int top, int bottom);

    public abstract void setNaviMapType(NaviMapTypeEnum mapTypeEnum);

    /**
     * Reads back a height; setNaviBarHighAndBom is the setter for the navigation bar and bottom
     * heights.
     */
    public abstract int getNaviBarHight();

    /**
     * Pass-point controls: forcePassNext skips ahead, setCurrentPasspointIndex sets the position
     * directly, and setPassPointNavMode reports through its boolean whether the mode was accepted.
     */
    public abstract void forcePassNext();

    public abstract void setNaviType(NaviTypeEnum naviTypeEnum);

    public abstract void set3D(boolean open);
 
    public abstract void setCurrentPasspointIndex(int mCurrentPasspointIndex);

    /**
     * Pitch and zoom proportions for 3D; the 2D variant below takes zoom and border-scale
     * proportions instead.
     */
    public abstract void setNaviFixingProportion(float pitchDegreeHolder, float zoomDegreeHolder);

    public abstract void setNaviFixingProportion2D(float zoomFixingProportion2D, float borderScaleFixingProportion2D);

    public abstract void setTtsListener(ITtsListener listener);
    public abstract void setOverSpeedListener(IOverSpeedListener listener);
    public abstract void setNavigationOverlayEnable(boolean visible);
    /**
     * Returns a boolean telling whether the manual voice prompt was played.
     */
    public abstract boolean playMannalVoice();
    public abstract void removeNavigationOverlay();

    public abstract boolean setPassPointNavMode(int passPointNavMode);
}
