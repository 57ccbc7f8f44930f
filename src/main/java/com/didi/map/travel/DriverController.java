/*
 * Declares the driver-side navigation controller. It takes location updates through
 * OnLocationCallback, draws the car marker, route line and navigation bar on a DidiMap, plans or
 * receives routes and follows them, and reports through the callbacks it is given. As its own
 * comments state, overlays draw only after addToMap, and setCarAnimateEnable runs the car
 * animation without starting navigation. Zoom helpers come in synchronous and callback forms, and
 * remaining distance and time are read per passed-point index.
 */
package com.didi.map.travel;

import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.travel.callback.DynamicChangedCallback;
import com.didi.map.travel.callback.NavigationCallback;
import com.didi.map.travel.callback.SearchOffRouteCallback;
import com.didi.map.travel.callback.SearchRouteCallback;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.OnLastLocationGetter;
import com.didi.navi.outer.navigation.OnNavigationTtsListener;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.List;

public interface DriverController extends OnLocationCallback{
	/**
	 * Reports a route plan together with whether it was picked automatically;
	 * setAutoChooseNaviRoute enables the choice and setAutoChooseRouteCallback registers this
	 * callback.
	 */
	public interface AutoChooseRouteCallback {
		public void onGetNaviRoute(boolean autoChoose,
				NavigationPlanDescriptor des);
	}
	/**
	 * Receives the zoom-level difference from getDeltaZoomLevelCurTargetAsyns instead of a return
	 * value.
	 */
	public interface CalculateDeltaZoomLevelCallback {
		public void onResult(float level);
	}
	public void setNaviCallback(NavigationCallback cb); 
	
	/**
	 * 设置Order对象
	 * */
    public void setOrder(NavigationExtendInfo info);

	/*
	 * 该函数有别于startNavi()与simulateNavi(), 仅开始车辆动画流程 
	 */
	public void setCarAnimateEnable(boolean show);
	
	public void setCarAnimateDuration(int duration);
	
	/*
	 * 将车上的overlay添加到地图, 否者无法绘制 
	 */
	public void addToMap(DidiMap mapConfig, boolean needShowMyLocation);
	
	public void setShowNaviBar(boolean show);
	
	/**
	 * Takes two heights, one for the text part and one for the action part, while getNaviBarHight
	 * returns a single int.
	 */
	public void setNaviBarHigh(int naviText, int naviAction);
	
	public int getNaviBarHight();
	
	/*
	 * 从地图移除车上的overlay
	 */
	public void removeFromMap();

	public void removeLineFromMap();

	public void clearRoute();
	
	/*
	 * 全览车辆周围范围 
	 */
	public void moveToCarPosition(List<LatLng> wayPoints);
	
	/**
	 * 全览剩余线路
	 */
	public void zoomToLeftRoute(List<LatLng> wayPoints);
	/**
	 * others adds map elements that must fit in view beside the way points; the next overload adds
	 * a bottom padding.
	 */
	public void zoomToLeftRoute(List<LatLng> wayPoints, List<IMapElement> others);
	public void zoomToLeftRoute(List<LatLng> wayPoints, List<IMapElement> others,int bottomPadding);
	public void setDestinationPosition(LatLng destPosition);
	/**
	 * Returns the zoom difference directly; these overloads mirror zoomToLeftRoute's parameters,
	 * and the Asyns form hands the value to a callback.
	 */
	public float getDeltaZoomLevelCurTarget(List<LatLng> wayPoints);
	public float getDeltaZoomLevelCurTarget(List<LatLng> wayPoints, List<IMapElement> others);
	/**
	 * @param wayPoints
	 * @param bottomPadding 要缩放到中心区域底的padding
	 * @return deltaZoomLevel:当前区域最佳缩放层级与目标区域最佳层级的差值
	 */
	public float getDeltaZoomLevelCurTarget(List<LatLng> wayPoints, List<IMapElement> others, int bottomPadding);
	public void getDeltaZoomLevelCurTargetAsyns(List<LatLng> wayPoints, List<IMapElement> others, int bottomPadding, CalculateDeltaZoomLevelCallback cb);
	
	/*
	 * 恢复到默认的全览车辆周围 
	 */
	public void zoomToNaviRoute();
	
	/*
	 * 设置3D地图 
	 */
	public void set3D(boolean openMap3D);
	
	/*
	 * 获取车辆 Marker 的中心点坐标 
	 */
	public LatLng getCarPosition(); 
	
	/*
	 * 设置车辆 Marker 的图标 
	 */
	public void setCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);
	
	/*
	 * 恢复车辆 Marker 为默认图标 
	 */
	public void restoreCarMarkerBitmap();
	
	/*
	 * 设置车辆 Marker 的图标 
	 */
	public void replaceCarMarkerBitmap(BitmapDescriptor bitmapDescriptor);
	
	
	/**
	 * 是否绘制线路
	 * @param tag
	 */
	public void setDrawPolyline(boolean tag);
	
	/*
	 * 获取车辆的 Marker 
	 */
	public Marker getCarMarker();
	
	/*
	 * 是否已有车辆的 overlay 
	 */
	public boolean hasOverlay();
	
	/*
	 * 创建车辆的 overlay 
	 */
	public void createOverlay();

    public void setVehicle(String vehicle);

    public void setDriverPhoneNumber(String phoneNumber);

    public void setWayPoints(List<LatLng> wayPoints);
    
    public void setUseDefaultRes(boolean useDefault);
    public void setMarkerOvelayVisible(boolean visible);
    public void updateOverlayView(MapView mapView);
    
    /**
     * Unlike showDefaultPosition, this takes no map argument.
     */
    public void updateDefaultPosition(LatLng point, float zoomlevel);
    
    public void showDefaultPosition(DidiMap mapconfig, LatLng point, float zoomlevel);
    
    public void setMapView(MapView mapView);
    
    public void setTrafficData(NavigationData data);
    
    public void setRouteDownloader(OnNavigationDataDownloaderJson downloader);
    
    /**
     * 得到当前推荐线路当前点距离终点的距离
     * @return int
     */
    public int getRemainingDistance(int recentlyPointIndex);
    /**
     * Takes the same kind of point index as getRemainingDistance; getRecentlyPassedIndex returns
     * such an index.
     */
    public int getRemainingTime(int recentlyPointIndex);
    /**
     * 得到当前推荐线路预计到达的时间
     * @return long 
     */
    public long getRemainTime();
    public int getRecentlyPassedIndex();
    /**
     * 用于司机出发时显示所有司机和乘客的路线
     * @param points
     */
    public void setBusUserPoints(List<LatLng> points);
	public void setIsEraseLine(boolean isEraseLine);
	
	/**
	 * 是否强制指定某个模引擎工作（读取本地数据）
	 * @return
	 */
	public boolean IsMandatoryLocalNav();
	
	
	/**
	 * Route lifecycle: a start position and calculateRoute (optionally with a pass limit), or
	 * setRoute, supply the route. startNavi or simulateNavi run it, and stopNavi or
	 * stopSimulateNavi end it. Both calculateRoute forms return a boolean.
	 */
	public void setStartPosition(NavigationGpsDescriptor gps);
    public boolean calculateRoute();
    public boolean calculateRoute(int passLimit);
	public void setRoute(NavigationPlanDescriptor desciptor, boolean autoMute);
	public void startNavi();
	public void stopNavi();
	public boolean forcePassNext();
	public void arriveDestination();
	public void simulateNavi();
	public void stopSimulateNavi();
	public void stopCalcuteRouteTask();
	public void setServiceErrorCode(int errorCode);
	public void setRetryCount(int tryCount);
	public void setOnLocationChangedListener(OnLastLocationGetter listener);
	/**
	 * Compass mode has a getter, while setAsistCompassMode has none.
	 */
	public void setCompassMode(boolean enable);
	public boolean getCompassMode();
    public void setAsistCompassMode(boolean enable);
	/**
	 * 规划线路，设置是否同时返回更多线路
	 * @param autoMulti
	 */
	@Deprecated
	public void setMultipleRoutes(boolean autoMulti);
	
	/**
	 * 是否显示交通状况
	 * @param isShowTraffic
	 */
	public void setAutoSwitch(boolean isShowTraffic,boolean isShowCamera);
	
	/**
	 * 设置马赫引擎语音播报的监听，获取到最新的待播报语音内容
	 * @param listener
	 */
	public void setTtsListener(OnNavigationTtsListener listener);

	public void setNavigationLineWidth(int width);
    public void setNavigationLineMargin(int top, int left, int right, int bottom);
	
	/**
	 * 设置是否启动可达讯飞引擎的语音播报
	 * @param keDaValid
	 */
	public void setKeDaXunFei(boolean keDaValid);
	
	/**
	 * Listener for traffic that is pushed in as raw bytes through setTrafficDataForPush.
	 */
	public void setTrafficForPushListener(OnTrafficForPushListener listener);
	
	/**
	 * 添加推送事件消息
	 * @param trafficBytes
	 */
	public void setTrafficDataForPush(byte[] trafficBytes);

	public void resetCancelTaskFlag();
	public void setTestData(byte[] fileData);
	/**
	 * Toggles automatic route choice; the result arrives through the callback set by
	 * setAutoChooseRouteCallback.
	 */
	public void setAutoChooseNaviRoute(boolean autoChoose);
	public void setAutoChooseRouteCallback(AutoChooseRouteCallback callback);
	
	/**
	 * 查询点是否在地图可视范围内
	 * @param gps
	 * @return true : 查询点不在可视区内  false: 查询点在可视范围内
	 */
	public boolean isOutScreen(LatLng gps);
	/**
	 * Unlike isOutScreen, this takes no point and reports on the bubble instead.
	 */
	public boolean isBubbleOutScreen();
	/**
	 * 设置车辆 Marker 的层级
	 */
	public void setCarMarkerZIndex(float zIndex);
	
	public void setElectriEyesPictureEnable(boolean enable);
	
	public void setCrossingEnlargePictureEnable(boolean enable);
	
	
    /**
     * The route-search callback and the off-route search callback are set separately.
     */
    public void setSearchRouteCallbck(SearchRouteCallback  searchRouteCallbck);
    public void setSearchOffRouteCallback(SearchOffRouteCallback  searchOffRouteCallback);
        
    public boolean notifyResearchRouteFail();
    
    /*
     * 开始动态更新
     */
    public void startNavDynamicUpdate(DynamicChangedCallback cb);
    
    /*
     * 停止动态更新
     */
    public void stopNavDynamicUpdate();
	
	/*
	 *  获取当前导航路线
	 */
	public NavigationPlanDescriptor getCurrentRoute();

	/*
	 *  获取当前导航路线ID
	 */
	public long getCurrentRouteId();
	
    /*
     * 获取目的地ID
     */
    public long getNaviDestinationId();

    public boolean setPassPointNavMode(int mode);
    
	/**
	 * 是否偏航绕路重算
	 * @param enable
	 */
	public void setOffRouteEnable(boolean enable);

	public String getVersion();
	/**
	 * Status queries for the off-route state and for whether the navigation line is null.
	 */
	public boolean isOffRouting();
	public boolean isNavigationLineNull();
}
