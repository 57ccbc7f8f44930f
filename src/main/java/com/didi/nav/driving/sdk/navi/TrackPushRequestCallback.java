/*
 * Turns a push request result into the track SDK's success or failure callback. The returned
 * sequence id is reversed and read as an unsigned number, as sendMessage does, so both ids match.
 * A return code of 0 counts as success and any other value as failure; a null result is ignored.
 */
package com.didi.nav.driving.sdk.navi;

import com.didi.sdk.push.PushRequestCallback;
import com.didi.trackupload.sdk.datachannel.IDataChannelMsgCallback;

import java.math.BigInteger;

class TrackPushRequestCallback implements PushRequestCallback {

    final TrackDataChannel owner;
    final IDataChannelMsgCallback callback;

    public TrackPushRequestCallback(TrackDataChannel dataChannel, IDataChannelMsgCallback cb) {
        owner = dataChannel;
        callback = cb;
    }

    @Override
    public void onRequest(CallbackInfo callbackInfo) {
        if (callbackInfo != null) {
            // Reversing changes the callback info's own seqId array in place.
            BigInteger id = new BigInteger(1, TrackDataChannel.reverseBytesOf(owner, callbackInfo.seqId));
            if (callbackInfo.retCode == 0) {
                callback.onSendSuccess(id);
            } else {
                callback.onSendFailure(id);
            }
        }
    }
}
