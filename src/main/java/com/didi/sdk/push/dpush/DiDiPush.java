/*
 * Bridges the shared PushClient connection to DPushManager listeners. addTopic turns a listener's
 * numeric topic into a PushKey, wraps the listener in a receiver and registers it. Incoming bytes
 * then pass through dispatch into a DPushBody tagged with the TENCENT_PUSH type name. listMap
 * keeps each wrapper so removeTopic can unregister the same object. initPush must store a context
 * before startPush, because startPush builds the connection options from it.
 */
package com.didi.sdk.push.dpush;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.PushRole;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;

import java.util.HashMap;
import java.util.Map;

import okio.ByteString;

public class DiDiPush {
    private static Logger logger = LoggerFactory.getLogger("DiDiPush");

    private Context context;
    /**
     * Keyed by the caller's listener. A second addTopic with the same listener replaces the stored
     * wrapper.
     */
    private Map<DPushLisenter, PushReceiveListener> listMap = new HashMap<>();

    DiDiPushDataGenerator pushDataGenerator;
    UserDataGenerator userDataGenerator;
    DiDiPushRegionKeyGenerator regionKeyGenerator;

    /**
     * Any generator may come back null. setPushOption checks the user and push generators, and the
     * region generator is optional.
     */
    public DiDiPush() {
        pushDataGenerator = DataLoadUtil.loadGenerator(DiDiPushDataGenerator.class);
        userDataGenerator = DataLoadUtil.loadGenerator(UserDataGenerator.class);
        regionKeyGenerator = DataLoadUtil.loadGenerator(DiDiPushRegionKeyGenerator.class);
    }

    /**
     * Used for the coordinator downlink topic. It forwards the raw response bytes without activity
     * id or pid.
     */
    public static class PushReceiver implements PushReceiveListener<ByteArrayPushResponse> {

        private String type;
        private DPushLisenter listener;

        public PushReceiver(String type, DPushLisenter listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onReceive(ByteArrayPushResponse pushResponse) {

            logger.debug("DiDiPush onReceive,pushResponse = " + pushResponse);
            if (pushResponse == null) {
                return;
            }
            dispatch(pushResponse.getOriginData(), null, null, listener, type);
        }
    }

    /**
     * Used for app push topics. It unwraps the PushMsg payload and forwards its activity_id and
     * p_id, and a null response, message or payload is dropped silently.
     */
    public static class AppPushReceiver implements PushReceiveListener<PushMsgResponse> {

        private DPushLisenter listener;
        private String type;

        public AppPushReceiver(String type, DPushLisenter listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onReceive(PushMsgResponse pushResponse) {
            // The topic is read before the null checks only so that it can be logged.
            Integer topic = null;
            if (pushResponse != null && pushResponse.getPushMsg() != null) {
                topic = pushResponse.getPushMsg().type;
            }
            logger.debug("DiDiPush onReceive,pushResponse = " + pushResponse + ",type = " + topic);
            if (pushResponse == null) {
                return;
            }
            PushMsg msg = pushResponse.getPushMsg();
            if (msg == null) {
                return;
            }
            ByteString data = msg.payload;
            if (data == null) {
                return;
            }
            dispatch(data.toByteArray(), msg.activity_id, msg.p_id, listener, this.type);
        }
    }

    /**
     * The topic arrives as the decimal string of the numeric topic. A null activity id or pid is
     * not set, so DPushBody keeps its own value for it.
     */
    private static void dispatch(byte[] msgbody, Long activity_id, Long pid, DPushLisenter listener, String type) {
        DPushBody body = new DPushBody();
        body.setData(msgbody);
        if (activity_id != null) {
            body.setActivityId(activity_id);
        }
        body.setTopic(type);
        if (pid != null) {
            body.setPid(pid);
        }
        DPushManager
                .getInstance().dispatcherPush(DPushType.TENCENT_PUSH.getName(), body, listener);
    }

    /**
     * Every failure, including a null context, is logged and swallowed. startPush then still
     * starts the client with whatever option it already held.
     */
    private void setPushOption(Context context) {
        try {
            UserDataGenerator userDataGenerator = this.userDataGenerator;
            if (userDataGenerator == null) {
                logger.error("UserDataGenerator is null,DiDiPush can't start,create by spi");
                return;
            }
            if (pushDataGenerator == null) {
                logger.error("DiDiPushDataGenerator is null,DiDiPush can't start");
                return;
            }
            String phone = userDataGenerator.getPhone();
            String passenger_token = userDataGenerator.getToken();
            String ip = pushDataGenerator.getIP();
            int port = pushDataGenerator.getPort();
            PushOption.Builder primaryBuilder = new PushOption.Builder();

            // When the generator gives no role, the passenger role is used.
            if (pushDataGenerator.getPushRole() != null) {
                primaryBuilder.context(context.getApplicationContext()).ip(ip).port(port)
                        .appId(pushDataGenerator.getAppId())
                        .role(pushDataGenerator.getPushRole()).phone(phone).token(passenger_token);
            } else {
                primaryBuilder.context(context.getApplicationContext()).ip(ip).port(port)
                        .appId(pushDataGenerator.getAppId())
                        .role(PushRole.PSNGER.getValue()).phone(phone).token(passenger_token);
            }

            // The region key name and value are added only when a region generator was loaded.
            if (regionKeyGenerator != null) {
                primaryBuilder.XRegionKeyName(regionKeyGenerator.getXRegionKeyName())
                        .XRegionKeyValue(regionKeyGenerator.XRegionKeyValue());
            }

            PushOption pushOption = primaryBuilder.build();
            PushClient.getClient().setOption(pushOption);

        } catch (Throwable t) {
            logger.error("DiDiPush setPushOption error, t = " + t);
        }

    }

    public void addTopic(DPushLisenter listener) {
        int topic = 0;
        try {
            // A non-numeric topic such as "abc" is logged and nothing is registered.
            topic = Integer.parseInt(listener.topic());
        } catch (Exception e) {
            logger.error("register topic error, e = " + e.getMessage()
                    + ",topic = " + listener.topic()
                    + ",listener = " + listener);
            e.printStackTrace();
            return;
        }
        PushKey pushKey = pushKeyFor(topic);
        PushReceiveListener dpushListener;
        // The receiver kind follows the key kind: plain for the coordinator downlink type, app push
        // for every other topic.
        if (topic == MsgType.kMsgTypeCdntSvrDownReq.getValue()) {
            dpushListener = new PushReceiver(String.valueOf(topic), listener);
        } else {
            dpushListener = new AppPushReceiver(String.valueOf(topic), listener);
        }
        listMap.put(listener, dpushListener);
        PushClient.getClient().registerMessageListener(pushKey, dpushListener);
    }

    /**
     * Both addTopic and removeTopic key on this choice, so the two stay consistent only while they
     * share it.
     */
    private static PushKey pushKeyFor(int topic) {
        return topic == MsgType.kMsgTypeCdntSvrDownReq.getValue()
                ? PushKey.Creator.createPushMsgKey(topic)
                : PushKey.Creator.createAppPushMsgKey(topic);
    }

    /**
     * This only stores the context; startPush does the work.
     */
    public synchronized void initPush(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    public void registerPush(DPushLisenter listener) {
        if (listener == null) {
            return;
        }
        addTopic(listener);
    }

    public void registerReconnectionListener(PushConnectionListener listener) {
        PushClient.getClient().registerConnectionListener(listener);
    }

    /**
     * An empty topic returns quietly. A non-numeric one makes parseInt throw to the caller,
     * because here it isn't caught.
     */
    public void removeTopic(DPushLisenter listener) {
        String listenerKey = listener.topic();
        if (TextUtils.isEmpty(listenerKey)) {
            return;
        }
        int topic = Integer.parseInt(listener.topic());
        PushReceiveListener dpushListener = listMap.remove(listener);
        // Unregisters with the same kind of key that addTopic used for this topic.
        PushKey pushKey = pushKeyFor(topic);
        PushClient.getClient().unregisterMessageListener(pushKey, dpushListener);
    }

    /**
     * Sends with no callback, so the result is not reported.
     */
    public void sendRequest(byte[] data, int msgType, boolean needResponse, int priority,
                            byte[] seqIdOut) {
        sendRequest(data, msgType, needResponse, priority, seqIdOut, null);
    }

    public void startPush() {
        setPushOption(context);
        PushClient.getClient().startPush();
    }

    /**
     * Exceptions from the client are printed and not rethrown.
     */
    public void stopPush() {
        try {
            PushClient.getClient().stopPush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegistConnectionListener(PushConnectionListener listener) {
        PushClient.getClient().unregisterConnectionListener(listener);
    }

    public void unregisterPush(DPushLisenter listener) {
        if (listener == null) {
            return;
        }
        removeTopic(listener);
    }


    public void sendRequest(byte[] data, int msgType, boolean needResponse, int priority,
                            byte[] seqIdOut, PushRequestCallback callback) {
        // seqIdOut is passed through to the request, and the client may write the sequence id into
        // it.
        PushRequest pushRequest = new PushRequest.Builder().data(data).msgType(msgType)
                .needResponse(needResponse).priority(priority).seqIdOut(seqIdOut).build();
        PushClient.getClient().sendRequest(pushRequest, callback);
    }
}
