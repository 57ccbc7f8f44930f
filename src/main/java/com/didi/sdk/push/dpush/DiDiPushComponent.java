/*
 * Publishes DiDiPush to the component system as the IPushComponent implementation. It accepts only
 * listeners whose push type is TENCENT_PUSH and have a topic. It also relays connection results to
 * its own ConnectionListener set by converting each PushConnResult into a manager Result.
 * initPushConfig must run before startPush, because startPush hands the stored context to
 * DiDiPush. It also declares a GET RPC interface and its JSON result type.
 */
package com.didi.sdk.push.dpush;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.ConnectionListener;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.manager.DiDiPushListener;
import com.didi.sdk.push.manager.PushCallback;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@ServiceProvider(IPushComponent.class)
public class DiDiPushComponent implements IPushComponent, DiDiPushListener, PushConnectionListener {

    private DiDiPush mDiPush = new DiDiPush();

    private Context context;

    /**
     * Guarded by this object's lock in both onConnection and registerReconnectionListener.
     */
    private Set<ConnectionListener> listeners = new HashSet<>();

    @Override
    public void initPushConfig(Context context) {
        this.context = context;
        // Registers this component as the DiDiPushListener of the DPushManager singleton.
        DPushManager.getInstance().setDiDiPushListener(this);
    }

    @Override
    public boolean isConnected() {
        return mDiPush.isConnected();
    }

    @Override
    public synchronized void onConnection(PushConnResult pushConnResult) {
        // Iterates over a copy, so changes to the set during a callback don't disturb the loop.
        // Each listener gets its own Result object.
        HashSet<ConnectionListener> localListeners = new HashSet<>(listeners);
        for (ConnectionListener listener : localListeners) {
            com.didi.sdk.push.manager.Result result = new com.didi.sdk.push.manager.Result();
            result.setRetCode(pushConnResult.getRetCode());
            result.setSubCode(pushConnResult.getSubCode());
            result.setExtraMsg(pushConnResult.getExtraMsg());
            listener.onConnection(result);
        }
    }

    @Override
    public void registerPush(DPushLisenter lisenter) {
        String topic = lisenter.topic();
        // Listeners of another push type, or with an empty topic, are ignored here.
        if (!lisenter.pushType().getName().equals(DPushType.TENCENT_PUSH.getName())
                || TextUtils.isEmpty(topic)) {
            return;
        }
        mDiPush.registerPush(lisenter);
    }

    @Override
    public synchronized void registerReconnectionListener(ConnectionListener listener) {
        listeners.add(listener);
        // Registers this component once per call, not the given listener. Connection events then
        // reach the listener through onConnection.
        mDiPush.registerReconnectionListener(this);
    }

    @Override
    public void sendPushMessage(int type, byte[] data, byte[] seqIdOut, final PushCallback callback) {
        // A null seqIdOut is replaced by a fresh 8-byte buffer. The request always asks for a
        // response and uses priority 0.
        byte[] rSeqIdOut = seqIdOut == null ? new byte[8] : seqIdOut;
        mDiPush.sendRequest(data, type, true, 0, rSeqIdOut,
            new PushRequestCallback() {
                @Override
                public void onRequest(CallbackInfo callbackInfo) {
                    if (callback != null) {
                        // The low-level callback info is copied into PushCallback's own type. A
                        // null callback just discards the result.
                        callback.onRequest(new PushCallback.CallbackInfo(callbackInfo.retCode, callbackInfo.msgType, callbackInfo.seqId));
                    }
                }
            });
    }

    @Override
    public PushInfo startPush() {
        // Context comes from initPushConfig. If that was not called it is null, and option setup
        // fails and is logged inside DiDiPush.
        mDiPush.initPush(context);
        mDiPush.startPush();

        return null;
    }

    @Override
    public void stopPush() {
        mDiPush.stopPush();
    }

    @Override
    public boolean unregisterPush(DPushLisenter lisenter) {
        if (lisenter.pushType().getName().equals(DPushType.TENCENT_PUSH.getName())) {
            mDiPush.unregisterPush(lisenter);
        }
        // Returns false whatever the push type, even after unregistering.
        return false;
    }

    @Override
    public PushInfo getPushInfo(Context context) {
        // No push info is available from this component.
        return null;
    }

    public interface Callback {
        void onFailure();

        void onSuccess();
    }

    /**
     * RPC interface for GET /passenger/addpush. The params map becomes query parameters, JSON goes
     * through Gson, and the callback runs on the main thread.
     */
    @Path("/passenger")
    public interface AddPushService extends RpcService {
        @Path("/addpush")
        @Get
        @Serialization(GsonSerializer.class)
        @Deserialization(GsonDeserializer.class)
        void addPush(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN) RpcService.Callback<Result> callback);

    }

    /**
     * Non-static inner class holding the Gson-decoded error number and message.
     */
    public class Result {
        public int errno;
        public String errmsg;

        @Override
        public String toString() {
            return "Result{" +
                    "errno=" + errno +
                    "errmsg='" + errmsg + '\'' +
                    '}';
        }
    }
}
