package com.didi.hummer.core.engine;

import com.didi.hummer.core.engine.base.IObjectOperator;

/**
 * A script object seen from Java. A value that native code keeps beyond the call that handed it
 * over is protected, and unprotected when it is no longer needed.
 */
public interface JSValue extends IObjectOperator {

    long getIdentify();

    boolean isValid();

    void protect();

    void unprotect();

    void release();
}
