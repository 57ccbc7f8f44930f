/*
 * Callback contract that receives one typed push message per handle call.
 */
package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 消息处理器
 *
 */
public interface IHandler<T extends PushMessage> {

    void handle(T message);

}
