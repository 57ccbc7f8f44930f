/*
 * Callback contract that reports a new biz state together with a message and a stack trace.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

public interface BizStateListener {
    void onStateChanged(BizState state, String msg, String stacktrace);
}
