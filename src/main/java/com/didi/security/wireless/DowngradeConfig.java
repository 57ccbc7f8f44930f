package com.didi.security.wireless;

/**
 * At most one of the two flags is set; both false means the default state.
 */
public class DowngradeConfig {

    /**
     * 降级状态 0 状态
     */
    public boolean zeroState = false;

    /**
     * 降级状态 1 状态
     */
    public boolean oneState = false;
}
