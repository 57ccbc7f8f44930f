/*
 * Singleton front for push that looks up an IPayPush implementation through ServiceLoaderUtil
 * once, when the single instance is built. It then forwards register and unregister to that
 * implementation, and does nothing at all when no implementation was found.
 */
package com.didi.payment.base.push;

import android.content.Context;

import com.didi.payment.base.utils.ServiceLoaderUtil;

public class PayPushManager {

    /**
     * Resolved once in the constructor and null when no service is registered, which is why both
     * forwarders check it first.
     */
    public IPayPush payPush;

    private PayPushManager() {
        payPush = ServiceLoaderUtil.getInstance().getService(IPayPush.class);
    }

    public static PayPushManager getInstance() {
        return SingleHolder.getInstance();
    }

    public void register(Context context, String channel, PushListener listener) {
        if (null != payPush) {
            payPush.register(context, channel, listener);
        }
    }

    public void unregister(PushListener listener) {
        if (null != payPush) {
            payPush.unregister(listener);
        }
    }

    public static class SingleHolder {

        public static final PayPushManager instance = new PayPushManager();

        public static PayPushManager getInstance() {
            return instance;
        }
    }
}
