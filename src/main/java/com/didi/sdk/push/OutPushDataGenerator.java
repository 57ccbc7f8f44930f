package com.didi.sdk.push;

/**
 * Gives the app type that is sent with the push id to the message gate.
 */
public interface OutPushDataGenerator {

    public String getAppType();
}
