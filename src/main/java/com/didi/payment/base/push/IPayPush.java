/*
 * Contract for a push service: register subscribes a listener on a named channel, and unregister
 * detaches it.
 */
package com.didi.payment.base.push;

import android.content.Context;

public interface IPayPush {

    /**
     * 注册Push 服务
     * **/
    void register(Context context, String channel, PushListener listener);

    /**
     * 反注册监听
     */
    void unregister(PushListener listener);

}
