/*
 * Allocates byte arrays while surviving out-of-memory errors. Each call tries twice, with a
 * garbage collection in between, and counts consecutive failed calls in shared atomic state so it
 * can back off once failures pile up.
 */
package com.didi.sdk.audiorecorder.utils;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ByteArrayAllocator {

    private ByteArrayAllocator() {

    }

    private static final int MAX_FAIL_COUNT = 10; //最多失败10次
    private static final int MAX_RETRY_INTERVAL = 3000; //不重试直接结束的时间间隔
    private static AtomicInteger failCount = new AtomicInteger(0);
    private static AtomicLong latestFailTime = new AtomicLong(0);

    @Nullable
    public static byte[] allocate(int size) {
        // After more than ten consecutive failures (eleven or more), calls made within 3000 ms of
        // the last failure return null without trying.
        if (!shouldRetry()) {
            return null;
        }

        byte[] bytes = null;
        try {
            bytes = new byte[size];
            clearFailCount();
        } catch (OutOfMemoryError error) {
            System.gc();
            try {
                bytes = new byte[size];
                clearFailCount();
            } catch (OutOfMemoryError error1) {
                // Only a call whose two tries both fail counts here, and any later success resets
                // the count to zero.
                failCount.incrementAndGet();
                latestFailTime.set(SystemClock.elapsedRealtime());
            }
        }

        return bytes;
    }

    private static void clearFailCount() {
        if (failCount.get() != 0) {
            failCount.set(0);
        }
    }

    private static boolean shouldRetry() {
        if (failCount.get() > MAX_FAIL_COUNT) {
            long time = latestFailTime.get();
            // Example: with the last failure at 10000 ms, a call at 12000 ms is refused and one at
            // 13500 ms tries again.
            return time == 0 || SystemClock.elapsedRealtime() - time > MAX_RETRY_INTERVAL;
        } else {
            return true;
        }
    }

}
