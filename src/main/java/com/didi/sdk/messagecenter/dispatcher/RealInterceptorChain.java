/*
 * Walks a fixed list of interceptors one at a time. Each chain object holds a position; proceed
 * builds the next chain at position plus one and calls the interceptor at the current position
 * with it. Data passed to proceed replaces what later steps see. If the last interceptor calls
 * proceed, the index equals the list size and an AssertionError is thrown.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import java.util.List;

/**
 * @description: 拦截器链，按顺序依次调用拦截器
 */
class RealInterceptorChain implements Interceptor.Chain {

    private Context mContext;
    private PushData mPushData;
    private List<Interceptor> mInterceptors;
    private int mIndex;

    public RealInterceptorChain(Context context,
                                PushData pushData,
                                List<Interceptor> interceptors,
                                int index) {
        mContext = context;
        mPushData = pushData;
        mInterceptors = interceptors;
        mIndex = index;
    }

    @Override
    public PushData pushData() {
        return mPushData;
    }

    @Override
    public void proceed(PushData pushData) {
        if (mIndex >= mInterceptors.size()) {
            throw new AssertionError();
        }

        Interceptor.Chain next = new RealInterceptorChain(mContext, pushData, mInterceptors, mIndex + 1);
        Interceptor interceptor = mInterceptors.get(mIndex);
        interceptor.intercept(next);
    }

    @Override
    public Context context() {
        return mContext;
    }
}
