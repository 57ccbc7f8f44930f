/*
 * Listener for verification flows that adds shared result codes used by GreatWall, from 0 for
 * success to 4 for exception, with -1 for unknown.
 */
package com.didi.greatwall.business;

import com.didi.greatwall.protocol.ComponentListener;

public interface GreatWallCallback extends ComponentListener {
    // 公共错误码

    /**
     * 成功
     */
    int CODE_SUCCESS = 0;

    /**
     * 失败
     */
    int CODE_FAILED = 1;

    /**
     * 中断
     */
    int CODE_INTERRUPTED = 2;

    /**
     * 非法操作中断
     */
    int CODE_ABORTED = 3;

    /**
     * 异常
     */
    int CODE_EXCEPTION = 4;

    /**
     * 未知
     */
    int CODE_UNKNOWN = -1;

}
