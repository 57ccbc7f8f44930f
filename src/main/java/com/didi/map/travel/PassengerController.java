/*
 * Declares the passenger-side controller that shows the driver's car and route on the passenger's
 * map. It takes location through OnLocationCallback and through its own onLocationChanged, which
 * adds accuracy and bearing. It can hold several candidate routes, which are set, chosen, cleared
 * and restored by string id. parseRouteData turns a PassengerRoute into a
 * NavigationPlanDescriptor, the type that setRoute and setMultiRoute take. As its own comments
 * state, overlays draw only after addToMap.
 */
package com.didi.map.travel;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.NavContext;
import com.didi.navi.outer.OnLocationCallback;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.AttachRouteCallback;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;

import java.util.List;

public interface PassengerController extends OnLocationCallback{
	/*
	 * 该函数有别于startNavi()与simulateNavi(), 仅开始车辆动画流程 
	 */
	public void setCarAnimateEnable(boolean show);
	
	public void setCarAnimateDuration(int duration);
	
	/*
	 * 将车上的overlay添加到地图, 否者无法绘制 
	 */
	public void addToMap(DidiMap mapConfig, boolean needShowMyLocation);
	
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
	
	public void zoomToLeftRoute(List<LatLng> wayPoints, List<IMapElement> others);
	
	/**
	 * Returns the zoom difference as a value; the two-list overload also fits the other map
	 * elements into view.
	 */
	public float getDeltaZoomLevelCurTarget(List<LatLng> wayPoints);
	
	/**
	 * @param wayPoints
	 * @return deltaZoomLevel:当前区域最佳缩放层级与目标区域最佳层级的差值
	 */
	public float getDeltaZoomLevelCurTarget(List<LatLng> wayPoints, List<IMapElement> others);
	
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
	
	/**
	 * Line appearance setters for visibility, arrow display and color; width and margin are set
	 * further down.
	 */
	public void setNavigationLineVisible(boolean visible);

	public void showNavigationLineArrow(boolean visible);

	public void setNavigationLineColor(int color);

    public void setDriverPhoneNumber(String phoneNumber);
    
    public void setUseDefaultRes(boolean useDefault);
    public void setMarkerOvelayVisible(boolean visible); 
    public void updateOverlayView(MapView mapView);
    
    public void showDefaultPosition(DidiMap mapconfig, LatLng point, float zoomlevel);
    /**
     * Deprecated in favour of the next overload, which also passes a location accuracy.
     */
    @Deprecated
    public void updateDefaultPosition(LatLng point, float zoomlevel);
    public void updateDefaultPosition(LatLng point, float zoomlevel, int accuracy);
    
    public void setMapView(MapView mapView);
    
    public void setTrafficData(NavigationData data);

    /**
     * Traffic events arrive as raw bytes, unlike setTrafficData, which takes NavigationData.
     */
    public void setTrafficEventData(byte[] data);
    
    public void setGps4EraseLine(NavigationGpsDescriptor mGps);
    
	public void setIsEraseLine(boolean isEraseLine);
	
	/**
	 * Takes the current plan, and the other candidate plans as a separate list.
	 */
	public void setMultiRoute(NavigationPlanDescriptor currentRoute,List<NavigationPlanDescriptor> mHoleMoreRoute);
	
	public void setNavigationLineMargin(int top, int left, int right, int bottom);

    public void setTrafficConvertEnable(boolean enable);

	public void startNavi();
	public void stopNavi();
	public void simulateNavi();
	public void stopSimulateNavi();
	public void setNavigationLineWidth(int width);

	public void setRouteAttachCallback(AttachRouteCallback callback);
	public void setRoute(NavigationPlanDescriptor desciptor, boolean autoMute);
	
	/**
	 * Candidate routes are addressed here by String ids, while getCurrentRouteId returns a long.
	 */
	public void setMultiRouteClickListener(DidiMap.OnPolylineClickListener listener);
	public void clearMultiRoute(List<String> routeIds);
	public void chooseMultiRoute(String routeId);

	public void setNavContext(NavContext mc);
	/**
	 * Loads a route texture from a file path for the given index.
	 */
	public void setRouteTexture(String filePath, int index);
	
	/*
	 * 恢复隐藏的路线，传入路线ID
	 */
	public boolean restroreHideRoute(String routeId);
	
	/*
	 * 获取当前导航路线ID
	 */
	public long getCurrentRouteId();
	
	/*
	 * 返回当前车子位置和真实pline 的clearPos
	 */
	public List<DoublePoint> getCarPosAndTruePolineClearPos();
	
	public void showMapLight(DidiMap didiMap, boolean isShow);
	public void changeNaviDestinationId();

	public boolean isNavigation();
	/**
	 * Converts passenger route data into a plan of the type that setRoute and setMultiRoute
	 * accept.
	 */
	public NavigationPlanDescriptor parseRouteData(com.didi.map.travel.PassengerRoute routeData);
	public void onResume();
	public void arriveDestination();

	public boolean isBubbleOutScreen();
	public boolean isOutScreen(LatLng gps);
	/**
	 * Location overload next to the OnLocationCallback methods that also carries accuracy, an int
	 * i and a bearing.
	 */
	public void onLocationChanged(LatLng PointLatLng, int accuracy, int i,
                                  float bearing);
	/**
	 * The navigation bar, order, compass and line-null members mirror those on DriverController.
	 */
	public void setShowNaviBar(boolean show);
	public void setOrder(NavigationExtendInfo mNaviExtend);
	public void setNaviBarHigh(int naviTextH, int naviActionH);
	public int getNaviBarHight();
	public void setCompassMode(boolean enable);
	public boolean getCompassMode();
	public boolean isNavigationLineNull();

}
