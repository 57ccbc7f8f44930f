package com.didi.mait.sdk.app.strategy;

/**
 * Crash检测策略
 */
public interface ICrashDetectStrategy {

    /**
     * 是否上次进程Crash
     */
    boolean isLastCrashed();

}
