/*
 * Declares the passenger-side view of a shared trip: show and hide toggle visibility while the
 * object lives on, destroy ends it for good, and setOrderProperty supplies the order, stage,
 * endpoints and driver location. Route data moves as serialized bytes through getOrderRouteRequest
 * and setOrderRouteResponse, while the driver position, remaining time and distance are read back.
 * Most members are abstract; a set of setters, the zoom overloads taking points, and the pause and
 * resume hooks default to doing nothing.
 */
package com.didi.common.navigation.internal.sctx;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.navigation.callback.NavLogger;
import com.didi.common.navigation.callback.sctx.IAttachRouteCallback;
import com.didi.common.navigation.callback.sctx.IRoutePersonalCallback;
import com.didi.common.navigation.callback.sctx.ISctxRouteChangeCallback;
import com.didi.common.navigation.callback.sctx.ISctxRoutePassPointInfoCallback;

import java.util.List;
import java.util.Map;

public abstract class ISctxPassengerDelegate {

    /**
     * 整个SCTX服务启动
     */
    public abstract void show();

    /**
     * 整个SCTX服务隐藏，但对象存在
     */
    public abstract void hide();

    /**
     * 强制销毁，不可再用。比如用户退出，在删除了host对象的时候，必须调用该接口。
     * 调用该接口后，整个对象不可用，必须释放对象。
     */
    public abstract void destroy();

    /**
     * 查询当前sctx对象是否可见
     * @return 是否可见
     */
    public abstract boolean isShown();

    /**
     * 设置业务信息
     * @param orderId   订单号
     * @param orderStage    订单阶段
     * @param bizType   1: 正常单， 2:拼车等待, 3:抢答逻辑(暂时不用)
     * @param startLocation 订单起点
     * @param endLocation 订单终点
     */
    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation, LatLng driverLocation, String cityId, long userId);
    /**
     * Each overload adds one trailing argument, first token, then lc, then mapVid; all four are
     * abstract, so an implementation must define each one.
     */
    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation, LatLng driverLocation, String cityId, long userId, String token);
    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,LatLng dirverLocation,String cityId, long userId, String token, String lc);
    public abstract void setOrderProperty(String orderId, int orderStage, int bizType, LatLng startLocation, LatLng endLocation,LatLng dirverLocation,String cityId, long userId, String token, String lc,String mapVid);

    /**
     * Empty default; an implementation that does not override it ignores the version.
     */
    public void setClientVersion(String clientVersion){}

    public abstract void setGlobalOmegaHashMapParams(Map<String,Object> params);

    /**
     * 设置行程和 Debug 时候确认服务器正确、错误等地址
     * @param isDebug   是否调试
     */
    public abstract void  setDebugUrls(boolean isDebug);

    public abstract int getOrderStage();

    /**
     * 设置车标
     * @param carMarkerBitMap
     */
    public abstract void setCarMarkerBitmap(BitmapDescriptor carMarkerBitMap);

    /**
     * 获取车标
     * @return
     */
    public abstract Marker getCarMarker();

    /**
     * 获取司机位置：有推送取推送，没推送监控点。 未开始、行程中都需要激活的
     * @return
     */
    public abstract LatLng getCurrentDriverPosition();

    /**
     * 获取剩余时间
     * @return
     */
    public abstract int getLeftEta();

    /**
     * 获取剩余距离
     * @return
     */
    public abstract int getLeftDistance();

    /**
     * 获取SCTX今后的路径
     * @return
     */
    public abstract byte[] getOrderRouteRequest();

    /**
     * 设置SCTX今后的路径
     * @param orderRouteResponse
     */
    public abstract void setOrderRouteResponse(byte[] orderRouteResponse);

    /**
     * 获取SCTX当前的路径ID
     * @return
     */
    public abstract long getCurrentRouteId();

    /**
     * 手动画图
     */
    public abstract void zoomToNaviRoute();

    /**
     * 自动画图
     */

    public abstract boolean isAutoZoomToNaviRoute();


    /**
     * Setter paired with isAutoZoomToNaviRoute; zoomToNaviRoute() is the manual alternative.
     */
    public abstract void setAutoZoomToNaviRoute(boolean autoZoomToNaviRoute);


    public abstract void setRoutePassPointInfoCallback(ISctxRoutePassPointInfoCallback routePssPointInfoCallback);

    public abstract void setAttachRouteCallback(IAttachRouteCallback callback);

    public abstract int getOrderRouteParseRet();

    public abstract void setGlobal(boolean isGlobal);

    public abstract void setCountryId(String mMapVid);

    /**
     * Overload that adds a flag telling whether the bytes hold all routes.
     */
    public abstract void setOrderRouteResponse(byte[] serializedRouteResponse, boolean isAllRoutes);

    public abstract void setCarAnimateDuration(int animateDuration);

    public abstract void setRouteChangeCallback(ISctxRouteChangeCallback routeChangeCallback);

    public abstract void setProductId(String productId);

    public void setRoutePersonalCallback(IRoutePersonalCallback routePersonalCallback){}

    public abstract void setPsgBizType(int bizType);

    /**
     * Margin order is top, bottom, left, right, the same as in the driver delegate.
     */
    public abstract void setNavigationLineMargin(int top, int bottom, int left, int right);

    public abstract void setNavLogger(NavLogger logger);

    public void  setEraseHistoryTrack(boolean erase){}

    public void  setTrafficDownloaderEnabled(boolean enabled){}

    /**
     * These zoom overloads are empty here but abstract in the driver delegate, so the passenger
     * side ignores them unless a subclass overrides them.
     */
    public void  setZoomPoints(List<LatLng> points){}

    public void  setZoomPointsElements(List<LatLng> points,List<IMapElement> elementList){}

    public void zoomToNaviRoute(List<LatLng> points){}

    public void zoomToNaviRoute(List<LatLng> points,List<IMapElement> elementList){}

    /**
     * Takes an explicit pause flag, alongside the argument-free onPause and onResume hooks below,
     * which are also empty by default.
     */
    public void  setOnPause(boolean isOnPause){}

    public void  onPause(){}

    public void  onResume(){}

    /**
     * The base version returns an empty string rather than null.
     */
    public String getSubBubbleInfo(){
        return "";
    }

}
