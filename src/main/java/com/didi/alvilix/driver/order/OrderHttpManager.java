/*
 * Sends order actions from the driver to the server as one-way posts through HttpManager. Each
 * request carries the logged-in user id from LogicProxy plus a latitude and longitude.
 * startDriving takes its position from the caller and stops before posting when that position
 * fails the coverage check. submitGenderReport instead reads the position from DDLocationManager
 * and checks nothing. Neither method returns a value, so callers never see the server's reply.
 */
package com.didi.alvilix.driver.order;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.ValidUtils;
import com.didi.alvilix.driver.order.request.StartDrivingRequest;
import com.didi.alvilix.driver.order.request.SubmitGenderReportRequest;
import com.didi.alvilix.driver.order.response.StartDrivingResponse;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.voicecollect.EventPostListener;
import com.google.gson.reflect.TypeToken;

public class OrderHttpManager {
    public static final String LOG_TAG = "OrderHttpManager";


    public static void handleOrderEvent(long orderId, long event) {

    }

    public static void reserved() {

    }

    /**
     * 开始服务
     */
    public static void startDriving(long oid, KDLocation location) {
        // 验证位置信息
        if (!ValidUtils.isDDLatLngInAMapCoverage(location)) {
            // Logs and returns without posting, so a location outside coverage means the server is
            // never told that driving started.
            DJLog.logError(LOG_TAG, "method startDriving, location error");
            return;
        }

        final StartDrivingRequest request = new StartDrivingRequest();
        request.did = LogicProxy.getUserId();
        request.oid = oid;
        request.lat = location.lat;
        request.lng = location.lng;

        // The TypeToken tells the post that the reply is a ResponseBean wrapping
        // StartDrivingResponse; "1.0.0" is the last argument of every post in this class.
        HttpManager.getInstance().post(request, "lj.o.d.startDriving", new EventPostListener<StartDrivingResponse>() {
            @Override
            public void onHttpSuccess(StartDrivingResponse startDrivingResponse) {
                // oid is captured from this call's parameter, so the log names the order this
                // request was for, even if startDriving runs again before the reply arrives.
                DJLog.logData(LOG_TAG, "Order start driving, oid=" + oid);
                // 不去处理响应
                super.onHttpSuccess(startDrivingResponse);
            }
        }, new TypeToken<ResponseBean<StartDrivingResponse>>() {
        }.getType(), "1.0.0");
    }

    public static void submitGenderReport(long orderId, byte gender) {
        SubmitGenderReportRequest request = new SubmitGenderReportRequest();
        request.orderId = orderId;
        request.driverId = LogicProxy.getUserId();
        // Uses the location manager's position at the time of the call rather than a
        // caller-supplied one, and no coverage check is made here.
        DDLatLng currentLocation = DDLocationManager.getInstance().getCurrentLocation();
        request.lat = currentLocation.lat;
        request.lng = currentLocation.lng;
        // The byte argument is boxed into the request's Byte field.
        request.gender = gender;
        // The reply type is ResponseBean<Boolean>, but a plain EventPostListener is passed, so no
        // code here reacts to the result.
        HttpManager.getInstance().post(request, "lj.o.d.feedback.sex.report", new EventPostListener<>(),
                new TypeToken<ResponseBean<Boolean>>() {
        }.getType(), "1.0.0");
    }
}
