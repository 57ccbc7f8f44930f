/*
 * Callback that receives each push message delivered to a registered listener.
 */
package com.didi.payment.base.push;

public interface PushListener {

    /**
     * 消息来了
     * **/
    void onMessage(PushMessage message);
}
