/*
 * Last step of the push interceptor chain; it hands type, body and action to the
 * PushDispatchManager listeners and never calls proceed.
 */
package com.didi.sdk.messagecenter.dispatcher;

/**
 * @description: 分发拦截器
 */
class DispatchInterceptor implements Interceptor {

    @Override
    public void intercept(final Chain chain) {
        final PushData pushData = chain.pushData();
        PushDispatchManager.getInstance().dispatchPush(pushData.type, pushData.message, pushData.action);
    }
}
