package com.didi.mait.sdk.installer;

/**
 * 安装状态信息
 */
public @interface InstallState {
    /**
     * Values start at 1, so 0 is never a valid state.
     */
    int IDLE = 0x1;  // 默认状态
    int DOING = 0x2; // 正在安装
    int DONE = 0x3;  // 已经安装完成
}
