/*
 * Opens self-driving navigation for a driver from a start point to an end point as the
 * IHeatNavEntrance implementation. openHeatNav validates its inputs and then checks
 * MapRouterNavManager.navInited. It either launches at once or first runs
 * MapRouterNavUtils.startCarpoolNav and launches from that call's onReady callback. callLocalNav
 * lets NaviBackupPlan take over first, then converts the coordinates and driver details into the
 * navigation activity's own types and starts SelfNaviActivity.
 */
package com.didi.nav.driving.sdk;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.didi.common.map.model.LatLng;
import com.didi.nav.driving.sdk.navi.SelfNaviActivity;
import com.didi.nav.driving.sdk.navi.SelfNaviDriverInfo;
import com.didi.nav.driving.sdk.params.SelfDrivingInfos;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.utils.NaviBackupPlan;
import com.didichuxing.map.maprouter.sdk.base.IHeatNavEntrance;
import com.didichuxing.map.maprouter.sdk.base.MapRouterDriverInfo;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavManager;
import com.didichuxing.map.maprouter.sdk.base.MapRouterNavUtils;

@Keep
public class HeatNavEntrance implements IHeatNavEntrance {

    @Override
    public void openHeatNav(final FragmentActivity activity, final LatLng startPoint, final LatLng endPoint, final String destName,
                            NavTtsBroadcastCallback callback, final MapRouterDriverInfo driverInfo) {
        MR2Log.d("HeatNavEntrance","openHeatNav, activity:" + activity + ", startPoint:" + startPoint + ", endPoint:" + endPoint + ", destName:" + destName + ", driverInfo:" + driverInfo);

        // Only destName may be null; any other missing argument aborts with an error log.
        if (activity == null || startPoint == null || endPoint == null || driverInfo == null) {
            MR2Log.error("HeatNavEntrance","openHeatNav, but NPE");
            return;
        }

        // A null destination name is passed on as an empty string.
        String finalDestName = (destName == null) ? "" : destName;
        // When the flag is set, navigation starts directly and the flag is cleared, so only this
        // one call skips startCarpoolNav; later calls take the callback path until the flag is set
        // again.
        if (MapRouterNavManager.navInited) {
            callLocalNav(activity, startPoint, endPoint, finalDestName, driverInfo);
            MapRouterNavManager.navInited = false;
        } else {
            MapRouterNavUtils.startCarpoolNav(activity, endPoint, finalDestName, new MapRouterNavUtils.StartNavCallback() {
                @Override
                public void onReady() {
                    callLocalNav(activity, startPoint, endPoint, finalDestName, driverInfo);
                }
            }, false);
        }
    }

    private void callLocalNav(FragmentActivity activity, LatLng startPoint, LatLng endPoint, String destName, MapRouterDriverInfo driverInfo){
        // A true result from the backup-plan check means navigation is not started here.
        if (NaviBackupPlan.checkBackupPlan(activity, endPoint, destName, false)) {
            return;
        }
        // Converts to the com.didi.map.outer LatLng type that startNavi takes, copying only
        // latitude and longitude.
        com.didi.map.outer.model.LatLng start = new com.didi.map.outer.model.LatLng(startPoint.latitude, startPoint.longitude);
        com.didi.map.outer.model.LatLng end = new com.didi.map.outer.model.LatLng(endPoint.latitude, endPoint.longitude);

        // Copies the driver fields one by one from MapRouterDriverInfo into the navigation
        // activity's own driver type.
        SelfNaviDriverInfo selfDriverInfo = new SelfNaviDriverInfo();
        selfDriverInfo.setDriverId(driverInfo.driverId);
        selfDriverInfo.setDriverPhoneNum(driverInfo.driverPhoneNum);
        selfDriverInfo.setSource(driverInfo.source);
        selfDriverInfo.setCarPoolState(driverInfo.carPoolState);
        selfDriverInfo.setDispatchId(driverInfo.dispatchId);
        selfDriverInfo.setDispatchType(driverInfo.dispatchType);
        // The city id is read from the shared SelfDrivingInfos provider at launch time.
        SelfNaviActivity.startNavi(activity, start, end, selfDriverInfo, SelfDrivingInfos.getInstance().getSelfDrivingProvider().getCityId());
    }
}
