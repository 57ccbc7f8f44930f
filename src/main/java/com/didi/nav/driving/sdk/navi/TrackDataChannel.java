/*
 * Carries track upload messages over the push client for the track SDK. sendMessage serialises a
 * BinaryMsg into a push request and returns the request's sequence id as a non-negative
 * BigInteger. setMsgCallback wraps the SDK callback in a TrackPushRequestCallback, which reports
 * success or failure later by sequence id. In both places the id bytes are reversed the same way
 * before they are read.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.sdk.protobuf.BinaryMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushRequest;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.datachannel.IDataChannel;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;

import java.math.BigInteger;

class TrackDataChannel implements IDataChannel {
    public final SelfNaviPresenter presenter;

    /**
     * Set by setMsgCallback; requests sent before then, or after a null callback, pass null to the
     * push client.
     */
    public PushRequestCallback pushCallback;

    public TrackDataChannel(SelfNaviPresenter p) {
        presenter = p;
    }

    /**
     * Static access to reverseBytes, used by TrackPushRequestCallback.
     */
    public static byte[] reverseBytesOf(TrackDataChannel channel, byte[] data) {
        return channel.reverseBytes(data);
    }

    @Override
    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    @Override
    public BigInteger sendMessage(int msgType, BinaryMsg bm) {
        MR2Log.d(SelfNaviPresenter.TAG, "sendMessage");
        byte[] seqIdOut = new byte[8];
        PushRequest request = new PushRequest.Builder()
                .msgType(msgType)
                .data(bm.toByteArray())
                .seqIdOut(seqIdOut)
                .build();
        PushClient.getClient().sendRequest(request, pushCallback);
        // seqIdOut, an 8-byte buffer handed to the request, is read after sendRequest returns;
        // signum 1 reads the reversed bytes as an unsigned big-endian number. Example: bytes 01 00
        // 00 00 00 00 00 00 reverse to 00 00 00 00 00 00 00 01, giving 1.
        return new BigInteger(1, reverseBytes(seqIdOut));
    }

    @Override
    public void setMsgCallback(IDataChannelMsgCallback callback) {
        if (callback != null) {
            pushCallback = new TrackPushRequestCallback(this, callback);
        } else {
            pushCallback = null;
        }
    }

    // 原地反转字节序
    public final byte[] reverseBytes(byte[] data) {
        MR2Log.d(SelfNaviPresenter.TAG, "reverse");
        // half is length divided by 2, so the middle byte of an odd length stays where it is.
        // Example: [1,2,3] takes one swap and becomes [3,2,1], and [1,2,3,4] takes two and becomes
        // [4,3,2,1].
        int half = data.length >> 1;
        for (int left = 0; left < half; left++) {
            byte temp = data[left];
            data[left] = data[data.length - left - 1];
            data[data.length - left - 1] = temp;
        }
        return data;
    }
}
