package com.didi.sdk.push.http;

/**
 * A push channel's id, sent to the message gate under its key when the account is connected.
 */
public class PushInfo {

    public String pushKey;
    public String pushID;
}
