/*
 * One pipeline step: it reads the chain's push data and context, then calls proceed to continue or
 * returns to stop.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

/**
 * @description: push拦截器
 */
public interface Interceptor {

    void intercept(Chain chain);

    interface Chain {
        PushData pushData();

        void proceed(PushData pushData);

        Context context();
    }
}
