package com.didi.hawaii.mapsdkv2.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Future;

/**
 * Runs work with the map's engine and canvas on the render thread (for tests and tools).
 */
public interface GLInstrumentation {
    /** False when the root takes no more work. */
    boolean post(@NonNull GLInstrumentationTask task);

    /** Null when the root takes no more work. */
    @Nullable
    <T> Future<T> submit(@NonNull GLInstrumentationFutureTask<T> task);
}
