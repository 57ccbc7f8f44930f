package com.didi.hummer.core.engine.napi;

import com.didi.hummer.core.engine.JSContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Hummer NAPI engine's context (the engine is a native library that can't be had
 * here): a script context known to the engine by the handle in context, which JSEngine takes.
 * release() frees it.
 */
public class NAPIContext extends JSContext {

    private static final Map<Long, NAPIContext> CONTEXTS = new ConcurrentHashMap<>();

    public final long context;

    private NAPIContext() {
        context = getIdentify();
        CONTEXTS.put(context, this);
    }

    public static NAPIContext create() {
        return new NAPIContext();
    }

    /** The live context with the given handle, or null once it is released. */
    public static NAPIContext get(long context) {
        return CONTEXTS.get(context);
    }

    @Override
    public void release() {
        CONTEXTS.remove(context);
        super.release();
    }
}
