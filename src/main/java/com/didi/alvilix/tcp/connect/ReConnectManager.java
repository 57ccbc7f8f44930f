/*
 * Counts reconnect attempts and turns the count into a wait. Up to 10 attempts get no delay, then
 * the wait is 5 s times the count, and past 50 attempts it returns -1 to stop.
 */
package com.didi.alvilix.tcp.connect;

/**
 * Description ReConnectManager
 */
public class ReConnectManager {

    //重连等待间隔单位 5s，按重试次数倍增
    public static final long RETRY_INTERVAL_MS = 5 * 1000L;
    //最大重试次数 50次
    public static final int MAX_RETRY_COUNT = 50;
    //重试不拖延次数 10次
    public static final long RETRY_FREE_COUNT = 10L;
    // 重试次数
    public int retryCount = 0;
    public static ReConnectManager instance;

    public static synchronized ReConnectManager getInstance() {
        if (instance == null) {
            instance = new ReConnectManager();
        }
        return instance;
    }

    /**
     * 计算重试等待间隔
     *
     * @return 返回-1,则不重试了
     */
    public long getRetryDelay() {
        if (retryCount > MAX_RETRY_COUNT) {
            return -1L;
        } else if (retryCount <= RETRY_FREE_COUNT) {
            return 0L;
        }
        // Example: a count of 11 gives 55000 ms; a count of 50 gives 250000 ms.
        return RETRY_INTERVAL_MS * retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void increaseRetryCount() {
        retryCount++;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }
}
