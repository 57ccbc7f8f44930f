/*
 * Single-method sink to which ThirdPartyLoginManager forwards non-empty log messages.
 */
package com.didi.thirdpartylogin.base;

public interface ThirdPartyLoginLogListener {
    // 日志记录
    void addLogWithTab(String msg);
}
