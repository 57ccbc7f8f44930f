/*
 * Polls a server for traffic status on the current route and hands converted results to a listener
 * on the main thread. The constructor wraps driverTrafficUpdateTask in a TrafficUpdateController,
 * which repeats it once startLoop is called. Each run reads the route id, ticket and phone number
 * from the request provider and posts a protobuf TrafficStatusReq. It then parses the
 * TrafficStatusRes with Wire, converts it into NavigationData and sends it, tagged with its route
 * id, to a main-looper handler. The handler delivers the result only if the provider still reports
 * that same route. stopLoop also discards results that were sent but not yet handled.
 */
package com.didi.map.hawaii.trffic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.map.hawaii.DidiSCTXUrls;
import com.didi.map.hawaii.HawaiiApolloTools;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.hawaii.Utils;
import com.didi.map.outer.model.LatLng;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.NaviStatus;
import com.didi.map.sdk.proto.passenger.NaviTraffic;
import com.didi.map.sdk.proto.passenger.NaviTrafficSegment;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.sdk.proto.passenger.TrafficStatusReq;
import com.didi.map.sdk.proto.passenger.TrafficStatusRes;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficTime;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * 从网络获取路况信息，并且将获取到的信息给到客户端
 */
public class OutTrafficUpdateTool {

    /**
     * Used both to tag result messages and to purge pending ones in stopLoop.
     */
    private static final int MSG_TAG_PROVIDE_TRAFFIC = 101;

    private TrafficUpdateController trafficUpdateController = null;
    /**
     * Stays null when the constructor gets a null context, yet is still passed to
     * Utils.appendCommonParam on every request.
     */
    private Context mContext;

    /**
     * Queried on every run of the task, and queried again for the route id when the result is
     * delivered.
     */
    public interface ITrafficRequestInfoProvider {
        /**
         * 获取driver手机号
         *
         * @return
         */
        String getDriverPhoneNum();

        /**
         * 获取driverTicket
         *
         * @return
         */
        String getDriverTicket();

        /**
         * 获取routeId
         *
         * @return
         */
        String getRouteId();
    }

    /**
     * Called on the main looper, and only for results whose route id matches the provider's
     * current route.
     */
    public interface ITrafficResponseGetter {
        /**
         * 提供获取到的路况数据
         *
         * @param trafficRespTxt
         */
        void provideTrafficData(final NavigationData trafficRespTxt);
    }

    private ITrafficRequestInfoProvider trafficRequestInfoProvider = null;
    private ITrafficResponseGetter trafficResponseGetter = null;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TAG_PROVIDE_TRAFFIC && msg.obj instanceof NavigationData) {
                // With either callback unset, a finished result is dropped rather than kept for
                // later.
                if (trafficResponseGetter == null || trafficRequestInfoProvider == null) {
                    return;
                }

                final String _routeId = trafficRequestInfoProvider.getRouteId();
                if (TextUtils.isEmpty(_routeId)) {
                    return;
                }

                Bundle data = msg.getData();
                if (data == null) {
                    return;
                }

                String routeId = data.getString("routeId");
                if (TextUtils.isEmpty(routeId)) {
                    return;
                }
                // Stale results are dropped. For example, a request sent for route 1 whose reply
                // arrives after the provider switched to route 2 never reaches the getter.
                if (!_routeId.equals(routeId)) {
                    return;
                }
                trafficResponseGetter.provideTrafficData((NavigationData) msg.obj);
            }
        }
    };

    private Runnable driverTrafficUpdateTask = new Runnable() {

        // routeId must parse as a long: Long.valueOf throws NumberFormatException otherwise, and
        // this call sits outside the try block in run.
        private byte[] getTrafficRequest(final String routeId) {

            if (TextUtils.isEmpty(routeId)) {
                return null;
            }

            TrafficStatusReq.Builder builder = new TrafficStatusReq.Builder()
                    .routeId(Long.valueOf(routeId))
                    .sdkmaptype("didi").routeEngineType("didi")
                    .version("6");
            // An empty string is sent when there is no provider or the value is empty. The
            // provider getter is called twice, once to test and once to read.
            if (trafficRequestInfoProvider != null && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverTicket())) {
                builder.ticket(trafficRequestInfoProvider.getDriverTicket());
            } else {
                builder.ticket("");
            }
            builder.role(1);
            if (trafficRequestInfoProvider != null && !TextUtils.isEmpty(trafficRequestInfoProvider.getDriverPhoneNum())) {
                builder.phoneNum(trafficRequestInfoProvider.getDriverPhoneNum());
            } else {
                builder.phoneNum("");
            }

            // is_navi and the navi status below both follow the same broadcast feature flag, read
            // separately each time.
            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                builder.is_navi(2);
            } else {
                builder.is_navi(1);
            }

            //导航播报功能开启时附带当前导航状态
            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                LatLng latLng = NavigationGlobal.currentLocation;
                // The current location is narrowed to float precision for the DoublePoint.
                DoublePoint point = new DoublePoint.Builder()
                        .lat((float) latLng.latitude)
                        .lng((float) latLng.longitude).build();
                final NaviStatus status = new NaviStatus.Builder()
                        .coorStart(NavigationGlobal.guideTime)
                        .position(point).build();
                // The status is set on the builder field directly rather than through a builder
                // method, and it is included only when the flag is on.
                builder.status = status;
            }

            TrafficStatusReq trafficStatusReq = builder.build();
            return trafficStatusReq.toByteArray();
        }

        @Override
        public void run() {
            // With no provider or route id, the cycle ends silently and the loop waits for its
            // next run.
            if (trafficRequestInfoProvider == null) {
                return;
            }

            String routeId = trafficRequestInfoProvider.getRouteId();
            if (TextUtils.isEmpty(routeId)) {
                return;
            }

            byte[] requestBody = getTrafficRequest(routeId);

            if (requestBody == null || requestBody.length == 0) {
                return;
            }
            byte[] resBody;
            TrafficStatusRes trafficStatusRes;

            try {
                // Network or parse failures are printed, and that cycle ends with nothing sent to
                // the handler.
                resBody = NetUtils.doPost(
                        Utils.appendCommonParam(DidiSCTXUrls.getDidiPassengerTrafficUrl(),
                                mContext),
                        requestBody);

                if (resBody == null || resBody.length == 0) {
                    return ;
                }

                trafficStatusRes = new Wire().parseFrom(resBody,
                        TrafficStatusRes.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Any nonzero ret is treated as a failed reply and nothing is delivered.
            if (trafficStatusRes == null || trafficStatusRes.ret != 0) {
                return;
            }

            NavigationData trafficRespTxt = new NavigationData();

            // 获取路况详细信息
            List<TrafficItem> trafficItemList = trafficStatusRes.traffic;
            // An empty traffic list ends the cycle, even when time segments or navi events came
            // back.
            if (trafficItemList == null || trafficItemList.isEmpty()) {
                return;
            }

            // 获取路况看点时间段
            List<NaviTrafficSegment> naviTrafficSegmentList = trafficStatusRes.traffic_segments;
            if (naviTrafficSegmentList != null && !naviTrafficSegmentList.isEmpty()) {
                List<RouteGuidanceTrafficTime> trafficTimeList = new ArrayList<>();
                //将路况看点时间段信息转换为导航所支持的数据
                RouteGuidanceTrafficTime data = null;
                // A null segment still adds a default entry, so timeList keeps the same length and
                // order as the server list.
                for (NaviTrafficSegment trafficSegment : naviTrafficSegmentList) {
                    data = new RouteGuidanceTrafficTime();
                    if (trafficSegment != null) {
                        // segidx is copied into startTime and time_s into endTime, field for
                        // field.
                        data.startTime = trafficSegment.segidx;
                        data.endTime = trafficSegment.time_s;
                    }
                    trafficTimeList.add(data);
                }
                trafficRespTxt.timeList = trafficTimeList;
            }

            // With the broadcast feature on, only the raw navi event bytes are passed on and
            // statusList stays unset; otherwise the items are converted one by one.
            if (HawaiiApolloTools.getNaviBroadCastFeature()) {
                ByteString naviEvents = trafficStatusRes.naviEvents;
                if (naviEvents != null) {
                    trafficRespTxt.payload = naviEvents.toByteArray();
                }
            } else {
                final List<RouteGuidanceTrafficStatus> traffic = new ArrayList<>();
                for (TrafficItem item : trafficItemList) {
                    // A null item still adds a default status, so statusList stays index-aligned
                    // with the server's traffic list.
                    RouteGuidanceTrafficStatus data = new RouteGuidanceTrafficStatus();
                    if (item != null) {
                        NaviTraffic naviTraffic = item.navi_traffic;
                        if (naviTraffic != null) {
                            // A missing event id becomes 0; the other NaviTraffic fields are
                            // copied as they are.
                            data.eventId = naviTraffic.event_id == null ? 0 : naviTraffic.event_id;
                            data.eventType = naviTraffic.event_type;
                            data.informType = naviTraffic.inform_type;
                            data.shapeType = naviTraffic.shape_type;
                            data.speed = naviTraffic.speed;
                        }

                        data.coorStart = item.startIndex;
                        data.coorEnd = item.endIndex;

                        if (item.startPoint != null) {
                            // Endpoint coordinates pass through floatValue, so they keep only
                            // float precision.
                            data.startPos = new LatLng(item.startPoint.lat.floatValue(),
                                    item.startPoint.lng.floatValue());
                        }
                        if (item.endPoint != null) {
                            data.endPos = new LatLng(item.endPoint.lat.floatValue(),
                                    item.endPoint.lng.floatValue());
                        }
                    }
                    traffic.add(data);
                }
                trafficRespTxt.statusList = traffic;
            }

            // 发送结果消息
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("routeId", routeId);

            msg.what = MSG_TAG_PROVIDE_TRAFFIC;
            msg.obj = trafficRespTxt;
            msg.setData(data);
            if (handler != null) {
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * NetUtils is initialised with the application context only when a context is given. The
     * controller, and with it the loop engine, is set up at once, but polling starts only with
     * startLoop.
     */
    public OutTrafficUpdateTool(final Context context) {
        if (context != null) {
            mContext = context;
            NetUtils.init(mContext.getApplicationContext());
        }
        trafficUpdateController = new TrafficUpdateController(driverTrafficUpdateTask);
    }

    /**
     * Reports released when there is no controller.
     */
    public boolean isRelease() {
        if (trafficUpdateController != null) {
            return trafficUpdateController.isRelease();
        }
        return true;
    }

    /**
     * Reports not running when there is no controller.
     */
    public boolean isRunning() {
        if (trafficUpdateController != null) {
            return trafficUpdateController.isRunning();
        }
        return false;
    }

    public void setPause(final boolean isPause) {
        if (trafficUpdateController != null) {
            trafficUpdateController.setPause(isPause);
        }
    }

    public void setTrafficRequestInfoProvider(final ITrafficRequestInfoProvider trafficRequestInfoProvider) {
        this.trafficRequestInfoProvider = trafficRequestInfoProvider;
    }

    public void setTrafficResponseGetter(final ITrafficResponseGetter trafficResponseGetter) {
        this.trafficResponseGetter = trafficResponseGetter;
    }

    public void startLoop() {
        if (trafficUpdateController != null) {
            trafficUpdateController.startLoop();
        }
    }

    /**
     * Stopping the loop alone could still let a result already in the queue reach the getter, so
     * pending result messages are removed as well.
     */
    public void stopLoop() {
        if (trafficUpdateController != null) {
            trafficUpdateController.stopLoop();
        }
        if (handler != null) {
            handler.removeMessages(MSG_TAG_PROVIDE_TRAFFIC);
        }
    }
}
