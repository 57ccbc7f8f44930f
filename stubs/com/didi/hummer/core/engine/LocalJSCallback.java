package com.didi.hummer.core.engine;

import com.didi.hummer.core.engine.base.ICallback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for a script function handle of the Hummer JS engine (a native library that can't be
 * had here): it runs a Java ICallback in place of the script function, until released.
 */
public class LocalJSCallback implements JSCallback {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id = NEXT_ID.getAndIncrement();
    private ICallback function;

    public LocalJSCallback(ICallback function) {
        this.function = function;
    }

    @Override
    public Object call(Object... params) {
        return function == null ? null : function.call(params);
    }

    @Override
    public long getIdentify() {
        return id;
    }

    @Override
    public boolean isValid() {
        return function != null;
    }

    @Override
    public void release() {
        function = null;
    }
}
