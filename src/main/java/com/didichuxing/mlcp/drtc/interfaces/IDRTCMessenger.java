package com.didichuxing.mlcp.drtc.interfaces;

import com.didichuxing.mlcp.drtc.enums.MessengerType;

import java.math.BigInteger;

/** A signalling connection: its messages arrive at the IDRTCMessageObserver it was made with. */
public interface IDRTCMessenger {
    void connect();

    void disconnect();

    void reconnect();

    MessengerType getMessengerType();

    boolean isMessengerConnected();

    void receivedMessage(String message);

    void sendMessage(String message);

    void sendMessage(String message, BigInteger reqid);

    void sendMessage(String message, BigInteger sessionId, BigInteger reqid);
}
