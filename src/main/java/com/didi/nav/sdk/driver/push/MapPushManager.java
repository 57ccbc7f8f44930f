/*
 * Lazily created singleton that links the push channel with navigation code. Incoming payloads
 * pass through onMessageReceived to handleNotifyMessage, which decodes a NotifyMsg. PullNavi
 * messages go to the single multi-route listener, and PushTraffic messages go to every registered
 * traffic listener. Outgoing status uploads go through uploadStatusPoster, which wraps the bytes
 * in a BinaryMsg and hands them to sendBinaryMessage for TPushManager. The listener fields are
 * plain, unsynchronized state shared between registration and dispatch.
 */
package com.didi.nav.sdk.driver.push;

import com.didi.nav.sdk.driver.data.pb.NotifyDriverMsgPullNavi;
import com.didi.nav.sdk.driver.data.pb.NotifyMsg;
import com.didi.nav.sdk.driver.data.pb.NotifyMsgType;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.tpush.contrl.TPushManager;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public class MapPushManager {
    public static volatile MapPushManager instance;

    /**
     * Created on the first add and set back to null by clear, so dispatch must allow for null; the
     * same listener may be added more than once.
     */
    public List<TrafficDataReceiverListener> trafficDataListeners;
    public PassengerMultiRoutesListener multiRoutesListener;


    /**
     * Payloads posted while TPushManager reports no connection are dropped, not queued. A null
     * array or any encoding error is swallowed by the empty catch, so the caller never learns of a
     * failure.
     */
    public IDriverUploadStatusPoster uploadStatusPoster = new IDriverUploadStatusPoster() {
        @Override
        public void post(int msgType, byte[] byteArray) {
            if (TPushManager.getInstance().isConnected()) {
                try {
                    BinaryMsg.Builder builder = new BinaryMsg.Builder();
                    builder.payload(ByteString.of(byteArray, 0, byteArray.length));
                    builder.type(msgType);
                    byte[] tpushReqArray = builder.build().toByteArray();
                    if (tpushReqArray != null) {
                        // The whole encoded BinaryMsg is passed on, and sendBinaryMessage decodes
                        // it again before sending.
                        sendBinaryMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), tpushReqArray);
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Double-checked locking on a volatile field, so the instance is published fully
     * constructed.
     */
    public static MapPushManager getInstance(){
        if(instance == null){
            synchronized (MapPushManager.class){
                if(instance == null){
                    instance = new MapPushManager();
                }
            }
        }

        return instance;
    }

    public IDriverUploadStatusPoster getUploadStatusPoster(){
        return this.uploadStatusPoster;
    }

    public void onMessageReceived(byte[] receivedMsg){
        handleNotifyMessage(receivedMsg);
    }

    /**
     * 消息处理接口
     * @param payload
     */
    public final void handleNotifyMessage(byte[] payload) {
        if (payload == null) {
            return;
        }
        // Only IOException is caught here, so an unchecked exception thrown by a listener reaches
        // the caller of handleNotifyMessage.
        try {
            Wire wire = new Wire();
            NotifyMsg notifyMsg = wire.parseFrom(payload, NotifyMsg.class);
            if (notifyMsg == null) {
                return;
            }
            NotifyMsgType msgType = notifyMsg.type;
            // The inner msg bytes hold a second protobuf. For PullNavi it is decoded into
            // NotifyDriverMsgPullNavi, for PushTraffic it is handed on raw, and any other type is
            // ignored.
            if (msgType == NotifyMsgType.PullNavi) {
                NotifyDriverMsgPullNavi msg = wire.parseFrom(notifyMsg.msg.toByteArray(), NotifyDriverMsgPullNavi.class);
                if (msg != null && multiRoutesListener != null) {
                    multiRoutesListener.onRouteTraceIdReceived(msg.psgMultiRouteTraceId);
                }
            } else if (msgType == NotifyMsgType.PushTraffic) {
                if (trafficDataListeners != null) {
                    for (TrafficDataReceiverListener lis : trafficDataListeners) {
                        lis.onTrafficDataReceived(notifyMsg.msg.toByteArray());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加路況详细数据节点回调监听器
     * @param listener
     */
    public void addTrafficDataListener(TrafficDataReceiverListener listener) {
        if(listener==null) {
            return;
        }
        if(trafficDataListeners==null) {
            trafficDataListeners = new ArrayList<TrafficDataReceiverListener>();
        }
        trafficDataListeners.add(listener);

    }

    /**
     * 清除所有路況详细数据节点回调监听器
     */
    public void clearTrafficDataListeners() {
        if(trafficDataListeners!=null) {
            trafficDataListeners.clear();
            trafficDataListeners = null;
        }
    }

    /**
     * 移除指定路況详细数据节点回调监听器
     * @param listener
     */
    public void removeTrafficDataListener(TrafficDataReceiverListener listener) {
        if(listener==null) {
            return;
        }
        if(trafficDataListeners!=null) {
            for(TrafficDataReceiverListener l : trafficDataListeners) {
                // Removes the first entry equal to the listener. The break is needed because the
                // loop iterates the same list, and continuing after remove would make the iterator
                // fail. A listener added twice needs two calls.
                if(l!=null && l.equals(listener)) {
                    trafficDataListeners.remove(l);
                    break;
                }
            }
        }
    }

    /**
     * 向tpush发送二进制消息
     * @param msgType
     * @param msg
     */
    public void sendBinaryMessage(int msgType, byte[] msg) {
        try {
            Wire wire1 = new Wire();
            // The message is decoded and rebuilt, and only its type and payload are copied into
            // the re-encoded bytes.
            BinaryMsg binaryMsg = wire1.parseFrom(msg, BinaryMsg.class);
            if (binaryMsg != null) {
                byte[] data = new BinaryMsg.Builder()
                        .type(binaryMsg.type).payload(binaryMsg.payload)
                        .build().toByteArray();
                TPushManager.getInstance().sendRequest(msgType, data, new byte[8]);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 设置回调接收器
     * @param listener
     */
    public void setMultiRoutesListener(PassengerMultiRoutesListener listener){
        // Only one multi-route listener is kept: setting another replaces it, and null stops
        // delivery of PullNavi trace ids.
        this.multiRoutesListener = listener;
    }

    public interface PassengerMultiRoutesListener{
        void onRouteTraceIdReceived(String traceId);
    }

    /**
     * 路况详细数据消息接收器
     */
    public interface TrafficDataReceiverListener {
        void onTrafficDataReceived(byte[] data);
    }

    public interface IDriverUploadStatusPoster {
        void post(int msgType, byte[] byteArray);
    }
}
