/*
 * Speed sample whose status holds one of the three STATUS_ constants, plus a count.
 */
package com.didi.common.navigation.data;

public class OverSpeedInfo {

    public final static int STATUS_NORMAL = 0; // 正常
    public final static int STATUS_WARNING = 1; // 警告
    public final static int STATUS_OVER = 2; // 超速

    public int speed; // 当前展示速度
    public int status;// 当前速度状态
    public int count; // 超速状态持续时间

    /**
     * Speed starts at -1, not 0, so an unset reading differs from a standstill.
     */
    public OverSpeedInfo() {
        this.speed = -1;
        this.status = STATUS_NORMAL;
        this.count = 0;
    }
}
