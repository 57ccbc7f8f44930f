/*
 * Sends track-upload messages over the shared PushClient connection and reports how each send
 * turned out. sendMessage tells the request listener a send is starting. It then rewraps the
 * caller's payload in a new BinaryMsg stamped with a fixed product id and the current city id, and
 * returns the 8-byte sequence id as an unsigned BigInteger. When the push layer answers, one
 * shared callback reports success or failure to the track SDK callback and then forwards the
 * result to the request listener. Both use the same byte-to-id conversion as sendMessage, so the
 * returned id matches the reported ones.
 */
package com.didi.daijia.driver.base.module.track.socket;

import com.didi.alvilix.driver.base.log.LogUtil;
import com.didi.alvilix.driver.base.module.push.OnSocketRequestListener;
import com.didi.alvilix.driver.base.module.push.RequestCallbackInfo;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;

import java.math.BigInteger;

public class DDSocketDataChannel implements IDataChannel {
    private static final String TAG = "DDMapTrackService";

    private IDataChannelMsgCallback channelMsgCallback;

    private static final long ALVILIX_BIZ_TYPE = 261L;
    private static final String TYPE = "MapTrack";
    private final OnSocketRequestListener onSocketRequestListener;

    /**
     * One callback object is reused for every request, and the order inside is fixed: the track
     * SDK callback is told first, then the request listener.
     */
    private final PushRequestCallback defaultCallback = new PushRequestCallback() {
        @Override
        public void onRequest(CallbackInfo callbackInfo) {
            onChannelMsgCallback(callbackInfo);
            onSocketRequestCompleteCallback(callbackInfo);
        }
    };

    public DDSocketDataChannel(OnSocketRequestListener onSocketRequestListener) {
        this.onSocketRequestListener = onSocketRequestListener;
    }

    private PushRequestCallback getPushCallback() {
        return defaultCallback;
    }

    private void onChannelMsgCallback(PushRequestCallback.CallbackInfo callbackInfo) {
        if (channelMsgCallback != null) {
            // reverse a copy so the seqId stays intact for the other callback
            BigInteger msgId = new BigInteger(1, reverse(callbackInfo.seqId.clone()));
            // Only retCode 0 counts as sent; any other value, positive or negative, is reported as
            // a failure.
            if (callbackInfo.retCode == 0) {
                channelMsgCallback.onSendSuccess(msgId);
            } else {
                channelMsgCallback.onSendFailure(msgId);
            }
        }
    }

    private void onSocketRequestCompleteCallback(PushRequestCallback.CallbackInfo callbackInfo) {
        if (onSocketRequestListener != null && callbackInfo != null) {
            BigInteger msgId = new BigInteger(1, reverse(callbackInfo.seqId.clone()));
            // longValue keeps only the low 64 bits, so an id with its top bit set reaches the
            // listener as a negative long while the BigInteger form stays positive.
            RequestCallbackInfo requestCallbackInfo = new RequestCallbackInfo(msgId.longValue(), callbackInfo.retCode, callbackInfo.msgType);
            onSocketRequestListener.onSocketRequestCompleteCallback(requestCallbackInfo);
        }
    }

    private void onSocketRequestPrepareCallback(int type) {
        if (onSocketRequestListener != null) {
            onSocketRequestListener.onSocketRequestPrepareCallback(type);
        }
    }

    /**
     * Reverses the array in place and returns the same array; with length 8 it swaps 0↔7, 1↔6, 2↔5
     * and 3↔4, and an odd middle byte stays put. Read with signum 1, the original first byte
     * becomes the least significant, e.g. {1,0,0,0,0,0,0,0} gives the value 1.
     */
    private byte[] reverse(byte[] a) {
        byte temp;
        int len = a.length;
        int mid = (len >> 1);  //右移一位, 等价于len/2
        for (int i = 0; i < mid; ++i) {
            temp = a[i];
            a[i] = a[len - i - 1];
            a[len - i - 1] = temp;
        }
        return a;
    }

    @Override
    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    @Override
    public BigInteger sendMessage(int type, BinaryMsg binaryMsg) {
        onSocketRequestPrepareCallback(type);

        BinaryMsg baseBinaryMsg = new BinaryMsg.Builder().type(binaryMsg.type).
                payload(binaryMsg.payload).product_id(ALVILIX_BIZ_TYPE).city_id(Long.valueOf(LogicProxy.getCityId())).build();

        // Empty buffer handed to the request as seqIdOut and read right after sendRequest returns,
        // so the sequence id has to be in it by then.
        byte[] seqId = new byte[8];
        PushRequest request = new PushRequest.Builder().msgType(type).data(baseBinaryMsg.toByteArray()).seqIdOut(seqId).build();

        PushClient.getClient().sendRequest(request, getPushCallback());

        // Reversed in place with the same conversion the callbacks use, so this id equals the one
        // later passed to onSendSuccess or onSendFailure.
        return new BigInteger(1, reverse(seqId));
    }

    @Override
    public void setMsgCallback(IDataChannelMsgCallback iDataChannelMsgCallback) {
        LogUtil.logDebug(TAG, TYPE, "setMsgCallback() callback=" + iDataChannelMsgCallback);
        // A null callback is accepted and just turns off the success and failure reports; the
        // request listener keeps receiving its callbacks.
        channelMsgCallback = iDataChannelMsgCallback;
    }
}
