/*
 * Wraps the shared push client for one long-lived connection and relays its events to script
 * callbacks. Static init stores the application context, the environment and optional driver info.
 * setup then reads the login token, builds connection options from that state and registers
 * listeners, after which startConnect and stopSocket drive the client. Connection results go to a
 * single callback as retCode and subCode. The payload of each app push message is read as JSON
 * into SocketData and goes to every registered data callback, all on the UI thread.
 */
package com.didi.hummerx.internal.tcp;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.hummerx.internal.utils.LogUtil;
import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.unifylogin.api.OneLoginFacade;
import com.squareup.wire.Wire;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnePushSocketManager {

    private static final String TAG = "DDPushSocketService";

    /**
     * One protobuf decoder per thread, created on first use in parsePushMsg, so parsing threads
     * never share a decoder.
     */
    private static final ThreadLocal<Wire> WIRE_THREAD_LOCAL = new ThreadLocal<>();
    /**
     * The same message type builds the key for both registering and unregistering, so both calls
     * address the same listener entry.
     */
    private static final int DJ_PUSH_MESSAGE_TYPE = 5633;
    private static final int DRIVER_ROLE = 10;
    private static final String APP_ID = "YOUR_PUSH_APP_ID";
    private static final int CODE_OK = 1;
    private static final int CODE_PARAMS_ERROR = 10;
    /** Each environment's host is the setting named here, this machine unless set. */
    private static final String PUSH_HOST = "onepush.host";

    private static final int PUSH_PORT = 25641;
    private static final String PRE_PUSH_HOST = "onepush.host.pre";
    private static final int PRE_PUSH_PORT = 25641;

    private static final String DEV_PUSH_HOST = "onepush.host.dev";
    private static final int DEV_PUSH_PORT = 25641;

    /**
     * Chosen by init: KEY_ONLINE selects PUSH_HOST, KEY_READY selects PRE_PUSH_HOST, and any other
     * value, such as 1, selects DEV_PUSH_HOST.
     */
    private static int env = 0;
    private static final int KEY_ONLINE = 0;
    private static final int KEY_READY = 3;

    /**
     * Only one connection callback is kept. Each set replaces it, and setting null stops delivery.
     */
    private JSCallback connectResultListener;

    /**
     * Copy-on-write, so delivery can iterate while scripts add or remove listeners. Duplicates are
     * kept: a callback added twice is called twice per message, and one remove takes away one
     * copy.
     */
    private final List<JSCallback> recvDataListeners = new CopyOnWriteArrayList<>();

    /**
     * 监听推送通道的连接状态变化
     */
    private final PushConnectionListener pushConnectionListener = result -> {
        if (null == result) {
            return;
        }
        LogUtil.i(TAG, String.format("onConnection, retCode = %d, subCode = %d", result.getRetCode(), result.getSubCode()));

        // The field is read inside the UI task, so a listener that replaces it before the task
        // runs receives the result instead.
        UIThreadUtil.runOnUiThread(() -> {
            if (connectResultListener != null) {
                connectResultListener.call(result.getRetCode(), result.getSubCode());
            }
        });
    };

    /**
     * 接收推送消息
     */
    private final PushReceiveListener<PushMsgResponse> pushReceiveListener = originalPushResponse -> {
        PushMsg pushMsg = parsePushMsg(originalPushResponse);
        // Messages without a payload, or arriving when there are no listeners, are dropped after
        // parsing.
        if (pushMsg == null || pushMsg.payload == null || recvDataListeners.isEmpty()) {
            return;
        }

        for (JSCallback listener : recvDataListeners) {
            // Each listener gets its own UI task and its own SocketData parsed from the payload,
            // which is decoded with the platform default charset.
            UIThreadUtil.runOnUiThread(() -> {
                if (listener != null) {
                    LogUtil.i(TAG,
                        String.format("onReceive, payload = %s", new String(pushMsg.payload.toByteArray())));
                    listener.call(HMGsonUtil.fromJson(new String(pushMsg.payload.toByteArray()), SocketData.class));
                }
            });
        }
    };

    /**
     * 接收原始字节流形式的推送消息
     */
    private final PushReceiveListener<ByteArrayPushResponse> rawPushReceiveListener = originalByteArrayPushResponse -> {
        // Same delivery as above, except that messages arrive as raw bytes and are decoded by the
        // byte-array overload of parsePushMsg.
        PushMsg pushMsg = parsePushMsg(originalByteArrayPushResponse);
        if (pushMsg == null || pushMsg.payload == null || recvDataListeners.isEmpty()) {
            return;
        }

        for (JSCallback listener : recvDataListeners) {
            UIThreadUtil.runOnUiThread(() -> {
                if (listener != null) {
                    listener.call(HMGsonUtil.fromJson(new String(pushMsg.payload.toByteArray()), SocketData.class));
                }
            });
        }
    };
    /**
     * Set by init and read by setup. It stays null until init runs, and in that case setup fails.
     */
    private static Context context;
    @Nullable
    private static IDriverInfo driverInfo;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile OnePushSocketManager instance = null;
    private OnePushSocketManager() {
    }

    private PushOption createOption(Context context, String token) {
        PushOption.Builder builder = new PushOption.Builder();
        String host;
        switch (env) {
            case KEY_ONLINE: {
                host = PUSH_HOST;
                break;
            }

            case KEY_READY: {
                host = PRE_PUSH_HOST;
                break;
            }

            default:
                host = DEV_PUSH_HOST;
                break;
        }
        host = System.getProperty(host, "localhost");

        // The port logged and used is the setting onepush.port, PUSH_PORT unless set; the staging
        // and dev port constants are not read.
        int port = Integer.getInteger("onepush.port", PUSH_PORT);
        LogUtil.i(TAG,"setup, createOption, host: " + host + ", port: " + port);

        builder
            .context(context.getApplicationContext())
            .ip(host)
            .port(port)
            .appId(APP_ID)
            .role(DRIVER_ROLE)
            .token(token);

        // With driver info, the city id is sent both as cityId and as the value of the region key
        // "driver"; for example, city 12 gives XRegionKeyValue "12".
        if (driverInfo != null) {
            builder.cityId(driverInfo.getCityId()).XRegionKeyName("driver")
                .XRegionKeyValue(String.valueOf(driverInfo.getCityId()));
            LogUtil.i(TAG,"setup, createOption, cityId: " + driverInfo.getCityId());
        }
        return builder.build();
    }

    public static OnePushSocketManager getInstance() {
        if (instance == null) {
            synchronized (OnePushSocketManager.class) {
                if (instance == null) {
                    instance = new OnePushSocketManager();
                }
            }
        }

        return instance;
    }

    public static void init(Context context, int env) {
        // Without driver info, the options carry no city or region fields.
        init(context, env, null);
    }

    private PushMsg parsePushMsg(PushMsgResponse originalPushMsgResponse) {
        if (originalPushMsgResponse == null) {
            return null;
        }
        return originalPushMsgResponse.getPushMsg();
    }

    /**
     * Each listener is removed before it is added, so a second setup call does not register the
     * same listener twice.
     */
    private void registerListener() {
        // 添加推送通道的连接状态监听
        PushClient.getClient().unregisterConnectionListener(pushConnectionListener);
        PushClient.getClient().registerConnectionListener(pushConnectionListener);

        unregisterPushMessageListener();
        registerPushMessageListener();
    }

    /**
     * 注册 App 推送消息监听
     */
    private void registerPushMessageListener() {
        PushKey pushKey = PushKey.Creator.createAppPushMsgKey(DJ_PUSH_MESSAGE_TYPE);
        PushClient.getClient().registerMessageListener(pushKey, pushReceiveListener);
    }

    private void setPushOption(Context context, String token) {
        LogUtil.i(TAG, "setPushOption()");
        PushClient.getClient().setOption(createOption(context, token));
    }

    /**
     * 移除App消息监听
     */
    private void unregisterPushMessageListener() {
        PushKey pushKey = PushKey.Creator.createAppPushMsgKey(DJ_PUSH_MESSAGE_TYPE);
        PushClient.getClient().unregisterMessageListener(pushKey, pushReceiveListener);
    }

    public void addRecvDataListener(JSCallback listener) {
        LogUtil.i(TAG, "addRecvDataListener() listener= " + listener);
        recvDataListeners.add(listener);
    }

    public boolean isConnected() {
        LogUtil.i(TAG, "isConnected()  " + PushClient.getClient().isConnected());
        return PushClient.getClient().isConnected();
    }

    public void removeRecvDataListener(JSCallback listener) {
        LogUtil.i(TAG, "removeRecvDataListener() listener= " + listener);
        recvDataListeners.remove(listener);
    }

    public void setConnectResultListener(JSCallback listener2) {
        LogUtil.i(TAG, "setConnectResultListener() listener= " + listener2);
        this.connectResultListener = listener2;
    }

    public int setup() {
        // The token is read on every call, so a setup after a new login uses the new token.
        String token = OneLoginFacade.getStore().getToken();
        if (context == null || TextUtils.isEmpty(token)) {
            return CODE_PARAMS_ERROR;
        }

        // Options are set before listeners are registered, and no connection starts here;
        // startConnect must follow.
        setPushOption(context, token);
        registerListener();
        return CODE_OK;
    }

    public void startConnect() {
        LogUtil.i(TAG, "startConnect()");
        PushClient.getClient().startPush();
    }

    public void stopSocket() {
        LogUtil.i(TAG, "stopSocket()");
        PushClient.getClient().stopPush();
    }

    public static void init(Context context, int env, @Nullable IDriverInfo driverInfo) {
        // context must be non-null. Keeping the application context means this static field holds
        // no shorter-lived context.
        OnePushSocketManager.context = context.getApplicationContext();
        OnePushSocketManager.env = env;
        OnePushSocketManager.driverInfo = driverInfo;
    }

    private PushMsg parsePushMsg(ByteArrayPushResponse originalByteArrayPushResponse) {
        if (originalByteArrayPushResponse == null) {
            return null;
        }

        int retType = originalByteArrayPushResponse.getMsgType();
        byte[] rawData = originalByteArrayPushResponse.getOriginData();

        // Only app push message requests are decoded. Any other type, and any decode error,
        // returns null, so the message is dropped.
        if (retType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            // 按 protobuf 协议解析，每个线程复用一个 Wire 实例
            try {
                Wire wire = WIRE_THREAD_LOCAL.get();
                if (wire == null) {
                    wire = new Wire();
                    WIRE_THREAD_LOCAL.set(wire);
                }
                return wire.parseFrom(rawData, PushMsg.class);
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
