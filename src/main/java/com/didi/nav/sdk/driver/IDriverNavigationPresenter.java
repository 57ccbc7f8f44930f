package com.didi.nav.sdk.driver;

import androidx.annotation.NonNull;

import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.sdk.common.NavigationAdapter;
import com.didi.nav.sdk.common.navigation.DiDiNavigationContract;
import com.didi.nav.sdk.common.navigation.IDiDiRoutePlanner;
import com.didi.navi.core.model.NavMatchedRouteInfo;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.navigation.OnTrafficForPushListener;

import java.util.List;

/**
 * Route requests report through GetSingleRouteCallback; the implementation may skip the callback
 * entirely when nothing can be searched.
 */
public interface IDriverNavigationPresenter extends DiDiNavigationContract.INavigationPresenter {

    /**
     * 当前位置到终点算路
     *
     * @param oid      订单id
     * @param phoneNum 手机号码
     * @param routeIds 路线ID
     */
    void searchSingleRouteByOrder(long oid, long phoneNum, String routeIds, IDiDiRoutePlanner.GetSingleRouteCallback callback);


    /**
     * 司机改变终点算路
     * @param startPoi 起始点
     * @param endPoint 终点
     * @param wayPoints 途经点
     */
    void changeDriverDestination(@NonNull NaviPoi startPoi,
                                 @NonNull NaviPoi endPoint,
                                 List<DriverRouteParamReq.OrderPoint> wayPoints,
                                 IDiDiRoutePlanner.GetSingleRouteCallback callback);


    /**
     * 乘客改变终点算路
     */
    void changePassengerDestination(@NonNull NaviPoi startPoi,
                                    @NonNull NaviPoi endPoint,
                                    List<DriverRouteParamReq.OrderPoint> wayPoints,
                                    NavigationAdapter.SearchNavigationRouteScene scene,
                                    IDiDiRoutePlanner.GetSingleRouteCallback callback);

    /**
     * 当前位置到终点算路 乘客同步打车操作
     */
    void searchSingleRouteForPassenger(IDiDiRoutePlanner.GetSingleRouteCallback callback);

    /**
     * 获取当前匹配路线信息
     */
    NavMatchedRouteInfo getMatchedRouteInfo();

    /**
     * 获取路线剩余距离
     */
    int getRemainingDistance(int routeIndex);

    /**
     * 获取路线剩余时间
     */
    int getRemainingTime(int routeIndex);

    /**
     * 获取路径的途径点
     */
    List<LatLng> getWayPoints();

    /**
     * 设置实时路况播
     */
    void setTrafficDataForPush(byte[] data);

    /**
     * 设置实时路况回调
     */
    void setTrafficForPushListener(OnTrafficForPushListener onTrafficForPushListener);

    /**
     * The order page's map is ready and its navigation may run (what isMapInitialized tells).
     */
    void setNavEnabled(boolean enabled);

    /**
     * Whether the route server asked that this order be driven with the app's own navigation.
     */
    boolean isMandatoryLocalNav();

    /**
     * Whether the window offering a route around a jam may open outside full navigation too.
     */
    void setAvoidJamPopEnabled(boolean enabled);

    /**
     * Whether the engine searches the other routes of the order's trip in light navigation too.
     */
    void setRouteSearchEnabled(boolean enabled);

    /** Voice on or off for the navigation: false mutes it (the self-navigation page opens muted). */
    default void setVoiceEnabled(boolean enabled) {
        setVoiceMuted(!enabled);
    }

}
