/*
 * Allocates byte arrays behind a circuit breaker. An OutOfMemoryError triggers one GC and one
 * retry, and a second failure adds to a shared counter. Once the counter exceeds MAX_FAILURES,
 * canAllocate rejects requests until COOLDOWN_MILLIS have passed since the last failure. A
 * successful allocation resets the counter.
 */
package com.didichuxing.mlcp.drtc.utils;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 安全字节数组分配器，集成熔断保护机制
 * 连续分配失败超过阈值后，在冷却时间内拒绝分配
 */
public final class ByteArrayAllocator {
    public static final int MAX_FAILURES = 10; // 最大连续失败次数
    public static final int COOLDOWN_MILLIS = 3000; // 熔断冷却时间（毫秒）
    /**
     * Counts consecutive double failures and returns to zero only after a successful allocation.
     */
    public static AtomicInteger failureCount = new AtomicInteger(0);
    public static AtomicLong lastFailureTime = new AtomicLong(0);

    /**
     * 安全分配指定大小的字节数组
     * @param size 要分配的字节数
     * @return 成功时返回分配的字节数组，失败时返回null
     */
    public static byte[] allocate(int size) {
        // 1. 检查熔断状态
        if (!canAllocate()) {
            return null;
        }

        // 2. 尝试分配内存
        try {
            // A negative size throws NegativeArraySizeException, which is not caught here.
            byte[] buffer = new byte[size];
            resetFailures(); // 分配成功后重置计数器
            return buffer;
        } catch (OutOfMemoryError firstOom) {
            // 3. 尝试GC后重试一次
            System.gc();
            try {
                byte[] buffer = new byte[size];
                resetFailures(); // 回收后分配成功，重置计数器
                return buffer;
            } catch (OutOfMemoryError secondOom) {
                // 4. 第二次失败，记录失败
                failureCount.incrementAndGet();
                lastFailureTime.set(SystemClock.elapsedRealtime());
            }
        }
        return null;
    }

    /**
     * 重置失败计数器
     */
    public static void resetFailures() {
        if (failureCount.get() != 0) {
            failureCount.set(0);
        }
    }

    /**
     * 检查是否允许分配
     * @return 是否允许内存分配
     */
    public static boolean canAllocate() {
        // 如果失败次数未达到阈值，可继续分配
        if (failureCount.get() <= MAX_FAILURES) {
            return true;
        }

        // 如果超过失败阈值，检查是否在冷却时间内；在冷却时间内，不允许分配
        long lastFailure = lastFailureTime.get();
        // Zero means no failure was recorded. The 11th failure makes the count 11, so requests
        // return null until more than 3000 ms after it. The next attempt is then let through, and
        // another failure refreshes the time and keeps the breaker open.
        return lastFailure == 0 || SystemClock.elapsedRealtime() - lastFailure > COOLDOWN_MILLIS;
    }
}
