package com.didi.alvilix.driver.module.event;

/**
 * 司机状态变更
 */
public class DriverStateChangedEvent {
    /**
     * 之前状态
     */
    public int previousState;
    /**
     * 当前状态
     */
    public int state;
    /**
     * 提示语
     */
    public String message;
}
