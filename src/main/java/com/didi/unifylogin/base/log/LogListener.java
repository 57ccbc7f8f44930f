package com.didi.unifylogin.base.log;

/**
 * Receives the login module's log lines, given in {@link com.didi.unifylogin.api.LoginInitParam}.
 */
public interface LogListener {

    void addLogWithTab(String log);
}
