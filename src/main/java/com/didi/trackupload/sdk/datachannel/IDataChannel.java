package com.didi.trackupload.sdk.datachannel;

import com.didi.sdk.protobuf.BinaryMsg;

import java.math.BigInteger;

/**
 * The app's link to the server that the SDK uploads through (the push connection): it sends a
 * message of a type and answers the message's id, which the callback later names.
 */
public interface IDataChannel {

    boolean isConnected();

    BigInteger sendMessage(int msgType, BinaryMsg msg);

    void setMsgCallback(IDataChannelMsgCallback callback);
}
