package com.didi.sdk.push;

import com.didi.sdk.push.thread.ThreadMode;

/**
 * A push listener that names the thread it is called on.
 */
public interface ThreadModePushRcvListener<T extends PushResponse> extends PushReceiveListener<T> {
    ThreadMode getThreadMode();
}
