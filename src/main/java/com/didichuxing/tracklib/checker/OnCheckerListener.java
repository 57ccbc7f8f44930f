package com.didichuxing.tracklib.checker;

public interface OnCheckerListener {

    /**
     * 启动确认
     *
     * @param task 命中之后的需要在{@link RiskDrivingChecker}中执行的任务
     * @param time 等待任务执行的时间
     */
    void submitRiskHit(Runnable task, long time);

    @Deprecated
    void disableCategory(int category);

    @Deprecated
    void enableCategory(int category);
}
