package com.didi.trackupload.sdk.datachannel;

import java.math.BigInteger;

/**
 * Told by the data channel how a sent message (by the id that sendMessage answered) ended.
 */
public interface IDataChannelMsgCallback {

    void onSendSuccess(BigInteger msgId);

    void onSendFailure(BigInteger msgId);
}
