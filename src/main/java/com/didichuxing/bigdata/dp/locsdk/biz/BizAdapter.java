package com.didichuxing.bigdata.dp.locsdk.biz;

import android.content.Context;

/**
 * Business hook used by the location SDK; implementations supply a context, timestamps and state
 * callbacks.
 */
interface BizAdapter {

    /**
     * init
     */
    void init(Context context);

    /**
     * get timestamp
     */
    long getTimestamp();

    /**
     * set biz status callback
     */
    void setStateListener(BizStateListener listener);
}
