/*
 * Mutable holder for one push as it moves through the interceptor chain: the raw body, the
 * sub-type string and the action that produced it.
 */
package com.didi.sdk.messagecenter.dispatcher;

import com.didi.sdk.messagecenter.model.ExternalMessage;

/**
 * @description: 推送消息体
 */
public class PushData {
    public String message;
    public String type;
    public ExternalMessage.Action action;

    public PushData(String message, String type, ExternalMessage.Action action) {
        this.message = message;
        this.type = type;
        this.action = action;
    }
}
