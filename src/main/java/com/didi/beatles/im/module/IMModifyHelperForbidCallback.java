package com.didi.beatles.im.module;

/** Told on the main thread whether the server took a helper session's notification switch. */
public interface IMModifyHelperForbidCallback {

    void onSucceed();

    void onFailed(String msg);
}
