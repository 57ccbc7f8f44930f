/*
 * Polls passenger locations for one trip, draws them, and tries to request a walking route from
 * the first passenger to an end point. startGetPassengerIfAllowed re-checks the location switch
 * and builds a poller once, feeding it passengerListener, which reads the weakly held external
 * listener. It also wraps the caller's change listener in PsgLocChangeDelegate, so each poll
 * result first goes to requestWalkNavLine and is then forwarded. initMarkerDrawer and
 * updateWalkNavEndPos supply the drawer, map and end point that the route request needs. The
 * display result is reported once: as success from getPassengerPositions, or as failure from
 * destroy.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.utils.DriverApollo;
import com.didi.nav.sdk.driver.utils.DriverOmegaReport;
import com.didi.sdk.walknavigationline.WalkNavigationLineCallback;
import com.didi.sdk.walknavigationline.WalkNavigationManager;
import com.didi.sdk.walknavigationline.WalkNavigationParams;
import com.didichuxing.map.maprouter.sdk.base.IContract;
import com.didichuxing.map.maprouter.sdk.base.PassengerInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 乘客位置管理
 */
public class PassengerLocationManager {

    public static final String LOG_TAG = "PsgLocManager";

    /**
     * 获取乘客位置周期
     * <p>
     * 单位秒
     */
    public final int intervalTime;
    /**
     * 是否需要展示乘客位置
     */
    public final boolean needShow;
    public final Context context;
    /**
     * Compared only with TYPE_ONE: 1 selects the pick-up report, and any other value selects the
     * wait report.
     */
    public final int trip;
    public final String referer;
    /**
     * Held weakly so this manager does not keep the external listener alive; get() may return
     * null, which passengerListener handles.
     */
    public WeakReference<IPassengerLocation.GetPassengerListener> listenerRef;
    /**
     * 上报乘客位置展示结果，只上报一次
     */
    public boolean hasReportedShow;
    /**
     * 乘客位置开关：open,close
     */
    public boolean switchOpen;
    /**
     * 是否在轮询乘客位置
     */
    public boolean isLooping;


    /**
     * 获取乘客位置Poller
     */
    public IPassengerLocation locationPoller;
    /**
     * 乘客位置绘制器
     */
    public PassengerMarkerDrawer markerDrawer;

    public DidiMap didiMap;
    /**
     * 步行导航终点，未设置时为null
     */
    public LatLng navEndPos;

    public WalkNavigationManager walkNavManager;

    /**
     * 步行导航算路成功的乘客id
     */
    public String navSucceedId;
    /**
     * 乘客marker的类型
     */
    public static final int PASSENGER_MARKER_TYPE = 97;

    /**
     * type配置 方便统计
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;


    /**
     * 获取乘客位置监听器，这个监听器用于Poller调用
     */
    public IPassengerLocation.GetPassengerListener passengerListener = new IPassengerLocation.GetPassengerListener() {

        @Override
        public List<PassengerInfo> getPassengerInfoList() {
            // Returns null when the reference was never set, was cleared by destroy, has been
            // collected, or the external listener throws; the poller then works with a null list.
            List<PassengerInfo> userList = null;
            try {
                IPassengerLocation.GetPassengerListener passengerListener = null;
                if (listenerRef != null) {

                    passengerListener = listenerRef.get();
                }
                if (passengerListener != null) {
                    userList = passengerListener.getPassengerInfoList();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MR2Log.d(LOG_TAG, "getPassengerInfoList, e:" + e.getMessage());
            }
            return userList;
        }
    };

    /**
     * @param context      上下文
     * @param trip         行程阶段
     * @param intervalTime 获取乘客位置周期，单位秒
     * @param needShow     是否需要展示乘客位置
     * @param listener     获取等待接驾的乘客信息，以便得到最新的乘客位置
     */
    public PassengerLocationManager(@NonNull Context context, int trip, int intervalTime,
                                    boolean needShow, IPassengerLocation.GetPassengerListener listener, String referer) {
        // The application context is stored so that the poller, drawer and walk manager built from
        // it do not keep a shorter-lived context.
        this.context = context.getApplicationContext();
        this.trip = trip;
        this.referer = referer;
        this.intervalTime = intervalTime;
        this.needShow = needShow;
        this.listenerRef = new WeakReference<>(listener);
        MR2Log.d(LOG_TAG, "init,  trip:" + trip + ", intervalTime:" + intervalTime + ", time:" + intervalTime + ", needShow:" + needShow);
    }

    /**
     * 获取乘客位置
     */
    public void startGetPassenger(String referer, IPassengerLocation.PsgLocChangeListener listener) {
        // Same as startGetPassengerIfAllowed with page permission always granted.
        startGetPassengerIfAllowed(referer, listener, true);
    }
    
    /**
     * 视页面配置决定是否允许展示
     */
    public void startGetPassengerIfAllowed(String referer, IPassengerLocation.PsgLocChangeListener listener, boolean isAllow) {
        MR2Log.d(LOG_TAG, "startGetPassenger  refer:" + referer + ", needShow:" + needShow + ", switchOpen:" + switchOpen + ", isAllow:" + isAllow + ", isLoop:" + isLooping);
        // When needShow is false the call returns at once and does not stop an existing poll.
        if (!needShow) {
            return;
        }

        // The switch is re-read on every call and stored, because destroy reports it as the
        // failure reason.
        switchOpen = PsgLocControl.checkPassengerLocSwitch(passengerListener, referer);
        if (switchOpen && isAllow) {
            // A repeated call while looping does nothing, so the first caller's interval and
            // listener stay in effect.
            if (!isLooping) {
                MR2Log.d(LOG_TAG, "startGetPassenger");
                // The poller and its delegate are built once; a later start reuses them, and the
                // listener passed to a later call is ignored.
                if (locationPoller == null) {
                    locationPoller = new PassengerLocationPoller(context);
                    locationPoller.setGetPassengerListener(passengerListener);
                    locationPoller.setPollInterval(intervalTime);
                    locationPoller.addPsgLocChangeListener(new PsgLocChangeDelegate(listener));
                }
                locationPoller.start();
                isLooping = true;
            }
        } else {
            // A closed switch or a refused page stops polling and clears markers and the walking
            // line, while keeping the objects for a later start.
            stopGetPassenger();
        }
    }

    /**
     * 停止获取乘客位置
     */
    public void stopGetPassenger() {
        MR2Log.d(LOG_TAG, "stopGetPassenger, mLocationPoller is " + (locationPoller != null) + ", mPsgMarkerDrawer is " + (markerDrawer != null) + ", in " + trip);
        if (locationPoller != null) {
            locationPoller.stop();
        }
        if (markerDrawer != null) {
            markerDrawer.removeAllMarkers();
        }

        if (walkNavManager!=null){
            walkNavManager.removeWalkNavigationLine();
        }
        isLooping = false;
    }

    /**
     * 销毁，未上报过展示结果时上报失败原因
     */
    public void destroy() {
        String log = "destroyGetPassenger, mLocationPoller is " + (locationPoller != null) + ", mPsgMarkerDrawer is " + (markerDrawer != null) + ", in " + trip;
        // Runs only if getPassengerPositions never reported success. For example, with the switch
        // open and no marker ever drawn, this reports show=0 and reason=1. The report reads
        // markerDrawer.arrowShown, so it must come before the drawer is released below.
        if (!hasReportedShow) {
            hasReportedShow = true;
            int reason = switchOpen ? 1 : 0;
            if (trip == TYPE_ONE) {
                DriverOmegaReport.reportPickPassengerPosition(referer, 0, reason, markerDrawer != null && markerDrawer.arrowShown);
            } else {
                DriverOmegaReport.reportWaitPassengerPosition(referer, 0, reason, markerDrawer != null && markerDrawer.arrowShown);
            }
            log += ", do report show pagloc fail, reason:" + reason;

        } else {
            log += ", already report show pagloc";
        }
        MR2Log.d(LOG_TAG, log);
        if (locationPoller != null) {
            locationPoller.destroy();
            locationPoller = null;
        }
        if (markerDrawer != null) {
            markerDrawer.release();
            markerDrawer = null;
        }
        if (listenerRef != null) {
            listenerRef.clear();
            listenerRef = null;
        }

        if (walkNavManager!=null){
            walkNavManager.onDestroy();
            walkNavManager=null;
        }

        passengerListener = null;
        isLooping = false;
    }

    /**
     * 乘客位置变化时尝试请求步行路线，并转发给外部监听
     */
    public class PsgLocChangeDelegate implements IPassengerLocation.PsgLocChangeListener {

        public final IPassengerLocation.PsgLocChangeListener listener;

        public PsgLocChangeDelegate(IPassengerLocation.PsgLocChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPassengerLocationChanged(List<PassengerInfo> userInfoList) {
            // The route check runs before the outer listener sees the list; both run on the thread
            // the poller delivers on.
            requestWalkNavLine(userInfoList);
            if (listener != null) {
                listener.onPassengerLocationChanged(userInfoList);
            }
        }
    }

    /**
     * 获取新的乘客点后都要被调用，判断是否需要 发送步行路线请求
     */
    public final void requestWalkNavLine(@Nullable List<PassengerInfo> userInfoList) {
        // A null or empty result skips any route request; only the first passenger is considered.
        if (CollectionUtil.isCollectionEmpty(userInfoList)) {
            return;
        }

        PassengerInfo info = userInfoList.get(0);

        MR2Log.d(LOG_TAG, "tryReqWalkNav " + " trip:" + trip +
                ", navSucceedId:" + navSucceedId + ", didiMap:" + (didiMap != null) +
                ", psgLoc:" + ((info != null && info.getLocation() != null) ? info.getLocation().lng + "," + info.getLocation().lat : "") +
                ", navEndPos:" + navEndPos);

        // A request needs all of these: an end point from updateWalkNavEndPos, no earlier
        // successful route, a map from initMarkerDrawer, a first passenger with an id and
        // location, and a drawn marker for that id.
        if (navEndPos == null) {
            return;
        }
        // Once a route succeeded, no new request is made until updateWalkNavEndPos with isUpdate
        // clears this id.
        if (!TextUtils.isEmpty(navSucceedId)) {
            return;
        }
        if (didiMap == null) {
            return;
        }

        if (info == null || info.getLocation() == null || TextUtils.isEmpty(info.getPassengerId())) {
            return;
        }
        if (markerDrawer == null || markerDrawer.getMarkerSet(info.getPassengerId(), false) == null) {
            return;
        }

        //匹配成功，发起算路
        if (walkNavManager == null) {

            // Only one manager is created. While it exists, even after onFail, later updates send
            // no new request; only updateWalkNavEndPos with isUpdate or destroy drops it.
            final String passengerId = info.getPassengerId();
            WalkNavigationLineCallback callback = new WalkNavigationLineCallback() {

                @Override
                public void onSuccess(NaviRoute naviRoutes, int distance, int eta) {
                    // Blocks further requests and marks which passenger's marker removal should
                    // also remove the line.
                    navSucceedId = passengerId;
                    MR2Log.d(LOG_TAG, "tryReqWalkNav " + " onSuccess "+" trip:" + trip + ", passengerId:" + passengerId + ", distance:" + distance + ", etaS:" + eta);
                }

                @Override
                public void onFail(int error) {
                    MR2Log.d(LOG_TAG, "tryReqWalkNav " + "onFail " + " trip:" + trip
                            + ", passengerId:" + passengerId + ", error:" + error);
                }
            };

            // The route runs from the passenger's location to navEndPos; both are copied into the
            // other LatLng type field by field.
            WalkNavigationParams params = new WalkNavigationParams(
                    new com.didi.common.map.model.LatLng(info.getLocation().lat, info.getLocation().lng),
                    new com.didi.common.map.model.LatLng(navEndPos.latitude, navEndPos.longitude),
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getToken(),
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getUserId(),
                    SelfDrivingInfos.getInstance().getSelfDrivingProvider().getBizType(),
                    info.getOrderId(), 4, "", callback, true);
            // The distance limits come from remote configuration.
            params.setMaxDistance(DriverApollo.getWalkNavigationDistance());
            params.setMinDistance(DriverApollo.getWalkNavigationMinDistance());
            params.setBanRefreshWhenSucceed(true);
            params.setCustomImageNameInAssets("maprouter_passenger_walknav_line_image.png");
            params.setCustomNightImageNameInAssets("maprouter_passenger_walknav_line_image_night.png");
            params.setLineWidth(24);
            walkNavManager = new WalkNavigationManager(context, null, params, LOG_TAG);
            walkNavManager.setDidiMap(didiMap);
            MR2Log.d(LOG_TAG, "tryReqWalkNav " + " to fetchAndDraw with params:" + params + ", passengerId:" + passengerId);
            // The result arrives later through the callback above, which sets navSucceedId on
            // success.
            walkNavManager.drawWalkNavigationLine();
        }

    }


    /**
     * 绘制等待接驾乘客的位置并返回其坐标，首次绘制成功时上报展示
     */
    public List<LatLng> getPassengerPositions(List<PassengerInfo> passengerInfos,
                                              LatLng driverPos,
                                              boolean arrowShown, boolean animEnabled, String closeBtnClick) {
        // Stays null before initMarkerDrawer or after destroy; in that case nothing is reported.
        List<LatLng> addedMarkers = null;
        if (markerDrawer != null) {
            addedMarkers = markerDrawer.addPassengerMarkers(
                    passengerInfos,
                    PASSENGER_MARKER_TYPE,
                    driverPos,
                    arrowShown,
                    animEnabled,
                    closeBtnClick
            );
        }
        // The first non-empty draw reports success with reason -1 and sets the flag, so destroy
        // will not report failure.
        if (!hasReportedShow && addedMarkers != null && !addedMarkers.isEmpty()) {
            hasReportedShow = true;
            if (trip == TYPE_ONE) {
                DriverOmegaReport.reportPickPassengerPosition(referer, 1, -1, markerDrawer != null && markerDrawer.arrowShown);
            } else {
                DriverOmegaReport.reportWaitPassengerPosition(referer, 1, -1, markerDrawer != null && markerDrawer.arrowShown);
            }
            MR2Log.d(LOG_TAG, "mTrip:" + trip + ", do report show pagloc:" + addedMarkers.size() + ", ok");
        }
        return addedMarkers;
    }

    /**
     * 获取等待接驾乘客位置marker的位置集合
     */
    public List<LatLng> getMarkerPositions() {
        // Returns null before initMarkerDrawer or after destroy.
        return (markerDrawer != null) ? markerDrawer.getPassengerPositions() : null;
    }

    /**
     * 获取乘客marker对应的mapElements
     */
    public List<IMapElement> getMapElements() {
        return markerDrawer != null ? markerDrawer.getMapElements() : null;
    }

    public void initMarkerDrawer(@NonNull DidiMap didiMap, int markerId) {
        // Keeps the walking line in step with the markers. It is removed when all markers go, or
        // when one marker goes and either no route has succeeded or it belongs to the routed
        // passenger. Example: with navSucceedId "A", removing marker "B" keeps the line.
        markerDrawer = new PassengerMarkerDrawer(context, didiMap, intervalTime, markerId, new PassengerMarkerDrawer.OnPassengerMarkerListener() {
            @Override
            public void onAllMarkersRemoved() {
                if (walkNavManager != null) {
                    walkNavManager.removeWalkNavigationLine();
                }
            }

            @Override
            public void onMarkerRemoved(String passengerId) {
                if (walkNavManager != null
                        && (TextUtils.isEmpty(navSucceedId) || TextUtils.equals(navSucceedId, passengerId))) {
                    walkNavManager.removeWalkNavigationLine();
                }
            }
        });
        // requestWalkNavLine needs this map, so no route is requested before this call.
        this.didiMap = didiMap;
    }

    public void updateWalkNavEndPos(@NonNull IContract contract, boolean isUpdate,@NonNull LatLng pos) {
        // If walk navigation is disabled for the order or order data is missing, no end point is
        // stored, and requestWalkNavLine returns early.
        if (contract == null) {
            return;
        }
        if (contract.getOrderInfo() == null) {
            return;
        }
        if (contract.getOrderInfo().getOrderDetail() == null) {
            return;
        }
        if (contract.getOrderInfo().getOrderDetail().isWalkNavDisabled()) {
            return;
        }

        // This is stored even when isUpdate is false; any existing manager and success id then
        // stay, so the new point is used only when a manager is next created.
        this.navEndPos = pos;

        MR2Log.d(LOG_TAG, "initOrUpdateWalkNavEndPos " + " isUpdate:" + isUpdate + ", pos:" + pos);

        // An update destroys the current route manager and clears the success id, so the next poll
        // result with a drawn marker requests a route to the new end point.
        if (isUpdate) {
            if (walkNavManager != null) {
                walkNavManager.onDestroy();
                walkNavManager = null;
            }

            navSucceedId = null;
        }

    }


    /**
     * Each part is updated only if it exists at the time of the call.
     */
    public void setDayNightMode(boolean isNight) {
        if (markerDrawer != null) {
            markerDrawer.setNightMode(isNight);
        }
        if (walkNavManager != null) {
            walkNavManager.setDayNightMode(isNight);
        }
    }
}
