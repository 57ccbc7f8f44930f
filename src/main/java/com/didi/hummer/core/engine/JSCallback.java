package com.didi.hummer.core.engine;

import com.didi.hummer.core.engine.base.ICallback;

/**
 * A script function handed to native code; call runs it with the given arguments.
 */
public interface JSCallback extends ICallback {

    long getIdentify();

    boolean isValid();

    void release();
}
