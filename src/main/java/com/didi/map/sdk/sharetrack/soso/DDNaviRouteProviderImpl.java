package com.didi.map.sdk.sharetrack.soso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.didi.map.constant.HostConstant;
import com.didi.map.hawaii.NetUtils;
import com.didi.map.hawaii.Utils;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerOrderRouteReq;
import com.didi.map.sdk.proto.passenger.RouteMsg;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback;
import com.didi.map.sdk.sharetrack.common.ApolloUtil;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;
import com.didi.map.sdk.sharetrack.external.INaviRouteProvider;
import com.squareup.wire.Wire;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the order route server (the setting {@code map.host.orderroute}) for an order's route, in
 * the route servers' wire messages over the map's HTTP client: the distance goes to the caller,
 * and the route's first message is the navigation voice text until the toggle's timeout. The
 * request names the destination as the pick-up point before the trip (stage 3) and as the order's
 * end on it; the server takes the driver's position from the driver's own uploads.
 */
public class DDNaviRouteProviderImpl implements INaviRouteProvider {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DDNaviRouteProvider");
        thread.setDaemon(true);
        return thread;
    });

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String navigationTTS;
    private volatile long ttsTime;

    public DDNaviRouteProviderImpl(Context context) {
        this.context = context.getApplicationContext();
        if (!NetUtils.isIsInited()) {
            NetUtils.init(this.context);
        }
    }

    @Override
    public void reqestNaviRoute(final NaviOption option) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MapPassengeOrderRouteRes res = requestRoute(option);
                if (res != null && res.naviMsgs != null && !res.naviMsgs.isEmpty()) {
                    RouteMsg msg = res.naviMsgs.get(0);
                    navigationTTS = msg == null ? null : msg.msgStr;
                    ttsTime = SystemClock.elapsedRealtime();
                }
            }
        });
    }

    /** The voice text of the last route asked for, or null when none came or it is too old. */
    @Override
    public String getNavigationTTS() {
        String tts = navigationTTS;
        if (tts == null || SystemClock.elapsedRealtime() - ttsTime > ApolloUtil.getTTSTimeOut()) {
            return null;
        }
        return tts;
    }

    @Override
    public void requestNaviRouteDistance(final NaviOption option, final CheckDistanceCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                MapPassengeOrderRouteRes res = requestRoute(option);
                final Integer distance = res == null ? null : res.distance;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (distance != null) {
                            callback.checkDistance(distance);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /** The server's route, or null when it can't be had or the server refuses (ret not 0). */
    private MapPassengeOrderRouteRes requestRoute(NaviOption option) {
        try {
            byte[] answer = NetUtils.doPost(Utils.appendCommonParam(HostConstant.getOrderRouteServer(), context),
                    Utils.getGZipCompressed(buildRequest(option).toByteArray()));
            if (answer == null || answer.length == 0) {
                return null;
            }
            MapPassengeOrderRouteRes res = new Wire().parseFrom(answer, MapPassengeOrderRouteRes.class);
            return res.ret != null && res.ret == 0 ? res : null;
        } catch (Exception e) { // a bad answer fails the request too, so its listener still hears
            return null;
        }
    }

    private static PassengerOrderRouteReq buildRequest(NaviOption option) {
        OrderInfo order = option.info;
        int stage = order == null ? 0 : order.orderStage;
        PassengerOrderRouteReq.Builder builder = new PassengerOrderRouteReq.Builder()
                .orderId(order == null || order.orderId == null ? "" : order.orderId)
                .orderStage(stage)
                .bizType(order == null ? 0 : order.bizType)
                .driverId(option.driverId)
                .phoneNum(option.phone == null ? "" : option.phone)
                .token(option.driverTicket == null ? "" : option.driverTicket)
                .didiVersion(option.clientVersion == null ? "" : option.clientVersion)
                .productId(String.valueOf(option.sid))
                .OS(enumOSType.Android)
                .version(String.valueOf(ApolloUtil.getNavApiVersion()))
                .sdkmaptype("didi")
                .timestamp(System.currentTimeMillis());
        if (option.traverId != null) {
            builder.travelId(option.traverId);
        }
        if (option.destination != null) {
            DoublePoint end = new DoublePoint.Builder().lat((float) option.destination.latitude)
                    .lng((float) option.destination.longitude).build();
            if (stage == 4) {
                builder.orderEndPoint(end);
            } else {
                builder.pickupEndPoint(end);
            }
        }
        return builder.build();
    }
}
