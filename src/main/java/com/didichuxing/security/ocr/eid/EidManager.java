package com.didichuxing.security.ocr.eid;

/**
 * 管理次数
 */
public class EidManager {
    public static int count = 0;

    public static void increment() {
        count++;
    }

    public static boolean isCountAtLeast(int times) {
        // True only once count exceeds times: times 2 needs count 3.
        return count >= (times + 1);
    }

    /** A new read starts counting its failures again. */
    public static void reset() {
        count = 0;
    }

}
