package com.didi.travel.psnger.common.push;

import android.content.Context;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.ThreadModePushRcvListener;
import com.didi.sdk.push.thread.ThreadMode;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;

import okio.ByteString;

/**
 * The passenger side of the long connection for a trip's map: the driver's location and route
 * (and a route migrated to another driver) arrive as app pushes of their own types and go to the
 * listener registered for each, on the main thread; the route request goes out as a dispatched
 * binary message, as the driver side's map messages do. The type numbers are chosen here: the
 * push server's list is not had.
 */
public class PushManager {

    /** App push type of the driver's location and route. */
    public static final int PUSH_TYPE_DRIVERS_LOCATION_NEW = 0x1011;
    /** App push type of the route of an order migrated to another driver. */
    public static final int PUSH_TYPE_DRIVER_MIGRATION_ROUTES = 0x1012;
    /** Binary message type of the passenger's route request. */
    public static final int MSG_TYPE_ORDER_ROUTE_REQ = 0x1010;

    public interface DriversLocationGetListenerNew {
        void onDriversLocationReceivedNew(byte[] data);
    }

    public interface DriversMigrationRoutesListener {
        void onDriversMigrationRoutesMessageReceived(byte[] data);
    }

    private final PushKey locationKey = PushKey.Creator.createAppPushMsgKey(PUSH_TYPE_DRIVERS_LOCATION_NEW);
    private final PushKey migrationKey = PushKey.Creator.createAppPushMsgKey(PUSH_TYPE_DRIVER_MIGRATION_ROUTES);
    private MainThreadListener locationListener;
    private MainThreadListener migrationListener;

    /** Sends the route request over the long connection; nothing goes while it is down. */
    public static void sendDriverLocationPayload(Context context, byte[] payload) {
        if (payload == null || !TPushManager.getInstance().isConnected()) {
            return;
        }
        byte[] data = new BinaryMsg.Builder().type(MSG_TYPE_ORDER_ROUTE_REQ)
                .payload(ByteString.of(payload, 0, payload.length)).build().toByteArray();
        TPushManager.getInstance().sendRequest(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), data, new byte[8]);
    }

    /** Replaces any listener registered before. */
    public void registerDriversLocationMessageListenerNew(final DriversLocationGetListenerNew listener) {
        unregisterDriversLocationMessageListener();
        if (listener != null) {
            locationListener = new MainThreadListener() {
                @Override
                void onPayload(byte[] data) {
                    listener.onDriversLocationReceivedNew(data);
                }
            };
            PushClient.getClient().registerMessageListener(locationKey, locationListener);
        }
    }

    public void registerDriverMigrationRoutesMessageListener(final DriversMigrationRoutesListener listener) {
        unregisterDriverMigrationRoutesMessageListener();
        if (listener != null) {
            migrationListener = new MainThreadListener() {
                @Override
                void onPayload(byte[] data) {
                    listener.onDriversMigrationRoutesMessageReceived(data);
                }
            };
            PushClient.getClient().registerMessageListener(migrationKey, migrationListener);
        }
    }

    public void unDriversLocationMessageListenerNew() {
        unregisterDriversLocationMessageListener();
    }

    public void unregisterDriversLocationMessageListener() {
        if (locationListener != null) {
            PushClient.getClient().unregisterMessageListener(locationKey, locationListener);
            locationListener = null;
        }
    }

    public void unregisterDriverMigrationRoutesMessageListener() {
        if (migrationListener != null) {
            PushClient.getClient().unregisterMessageListener(migrationKey, migrationListener);
            migrationListener = null;
        }
    }

    private abstract static class MainThreadListener implements ThreadModePushRcvListener<PushMsgResponse> {

        abstract void onPayload(byte[] data);

        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.MAIN;
        }

        @Override
        public void onReceive(PushMsgResponse response) {
            if (response.getPushMsg() != null && response.getPushMsg().payload != null) {
                onPayload(response.getPushMsg().payload.toByteArray());
            }
        }
    }
}
