/*
 * Connects push listeners to PushClient by wrapping each one in an adapter and registering that
 * adapter under a PushKey. The key is derived from the listener's getMsgType and getPayloadType.
 * When getMsgType equals kMsgTypeAppPushMessageReq, the key comes from the payload type through
 * createAppPushMsgKey; otherwise it comes from getMsgType through createPushMsgKey. Two concurrent
 * maps remember which adapter belongs to each listener, so unregistering can hand PushClient the
 * exact adapter object it was given.
 */
package com.didi.sdk.dpush;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.tpush.protobuf.PushMsg;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;

/**
 * PushRecvDataManagerInterface 新版本的实现类，内部不处理业务逻辑，都由 PushClient 处理后，返回 ThreadModePushRcvListener 的适配器
 */
class PushRecvDataManagerImplV2 implements PushRecvDataManagerInterface {
    /**
     * These maps are keyed by the listener through its equals and hashCode, with one live adapter
     * per listener. ConcurrentHashMap rejects null keys, which is why every method first returns
     * early on a null listener.
     */
    private final ConcurrentMap<AbsPushRcvDataListener, PushReceiveListenerAdapter> mPushReceiveAdapterMap = new ConcurrentHashMap<>();
    private final ConcurrentMap<PushReceiverDataWithSeqIdListener, PushReceiveWithSeqIdListenerAdapter> mPushRcvWithSeqIdAdapterMap = new ConcurrentHashMap<>();

    public PushRecvDataManagerImplV2() {}

    @Override
    public ExecutorService getExecutorService() {
        // do nothing
        return null;
    }

    @Override
    public void handleReceiveData(int pushType, int msgType, byte[] realData, byte[] businessData) {
        // do nothing
    }

    @Override
    public void handleReceiveDataWithSeqId(int pushType, int msgType, byte[] realData, PushMsg pushMsg) {
        // do nothing
    }

    /**
     * new listener to PushClient
     */
    @Override
    public void regRcvDataListener(AbsPushRcvDataListener listener) {
        if (listener == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "regRcvDataListener listener is null");
            return;
        }
        PushReceiveListenerAdapter adapter = new PushReceiveListenerAdapter(listener);
        int pushType = listener.getMsgType();
        int msgType = listener.getPayloadType();
        PushKey key = null;
        if (pushType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            key = PushKey.Creator.createAppPushMsgKey(msgType);
        } else {
            key = PushKey.Creator.createPushMsgKey(pushType);
        }
        // The new adapter is registered before the old one is looked up and removed, so the
        // listener is never without a registered adapter between these calls. The old adapter is
        // unregistered with a key built from the same getters, which gives the key it was
        // registered under as long as those getters return the same values.
        PushClient.getClient().registerMessageListener(key, adapter);
        PushReceiveListenerAdapter oldAdapter = mPushReceiveAdapterMap.put(listener, adapter);
        if (oldAdapter != null) {
            PushClient.getClient().unregisterMessageListener(key, oldAdapter);
        }
    }

    /**
     * new listener to PushClient
     */
    @Override
    public void regRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        if (listener == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "regRcvDataListener listener is null");
            return;
        }
        PushReceiveWithSeqIdListenerAdapter adapter = new PushReceiveWithSeqIdListenerAdapter(listener);
        int pushType = listener.getMsgType();
        int msgType = listener.getPayloadType();
        PushKey key = null;
        if (pushType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            key = PushKey.Creator.createAppPushMsgKey(msgType);
        } else {
            key = PushKey.Creator.createPushMsgKey(pushType);
        }
        PushClient.getClient().registerMessageListener(key, adapter);
        // This follows the same register-then-replace order as regRcvDataListener, using the
        // seq-id adapter map.
        PushReceiveWithSeqIdListenerAdapter oldAdapter = mPushRcvWithSeqIdAdapterMap.put(listener, adapter);
        if (oldAdapter != null) {
            PushClient.getClient().unregisterMessageListener(key, oldAdapter);
        }
    }

    /**
     * remove listener from PushClient
     */
    @Override
    public void unRegRcvDataListener(AbsPushRcvDataListener listener) {
        if (listener == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "unRegRcvDataListener listener is null");
            return;
        }
        // remove returns null for a listener that was never registered or was already removed, so
        // a repeated unregister does nothing.
        PushReceiveListenerAdapter adapter = mPushReceiveAdapterMap.remove(listener);
        if (adapter != null) {
            int pushType = listener.getMsgType();
            int msgType = listener.getPayloadType();
            PushKey key = null;
            if (pushType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
                key = PushKey.Creator.createAppPushMsgKey(msgType);
            } else {
                key = PushKey.Creator.createPushMsgKey(pushType);
            }
            // The key is rebuilt from the listener's getters rather than stored, so it must match
            // the key computed at registration.
            PushClient.getClient().unregisterMessageListener(key, adapter);
        }
    }

    /**
     * remove listener from PushClient
     */
    @Override
    public void unRegRcvDataWithSeqIdListener(PushReceiverDataWithSeqIdListener listener) {
        if (listener == null) {
            LogUtil.d(LogUtil.TPUSH_TAG, "unRegRcvDataListener listener is null");
            return;
        }
        // This mirrors unRegRcvDataListener for seq-id listeners, and a repeated or unknown
        // removal is a no-op.
        PushReceiveWithSeqIdListenerAdapter adapter = mPushRcvWithSeqIdAdapterMap.remove(listener);
        if (adapter != null) {
            int pushType = listener.getMsgType();
            int msgType = listener.getPayloadType();
            PushKey key = null;
            if (pushType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
                key = PushKey.Creator.createAppPushMsgKey(msgType);
            } else {
                key = PushKey.Creator.createPushMsgKey(pushType);
            }
            PushClient.getClient().unregisterMessageListener(key, adapter);
        }
    }
}
