package com.didi.unifylogin.base.api;

import com.didi.unifylogin.base.log.LogListener;
import com.didi.unifylogin.listener.ListenerManager;

/**
 * The login module's base services for its pages; for now its log, which goes to the host's
 * LogListener given at init.
 */
public class LoginBaseFacade {
    private static final LoginBaseFacade INSTANCE = new LoginBaseFacade();

    public static LoginBaseFacade getInstance() {
        return INSTANCE;
    }

    public void writeLog(String msg) {
        LogListener listener = ListenerManager.getLogListener();
        if (listener != null) {
            listener.addLogWithTab(msg);
        }
    }

    /** One line made of a tag and its message. */
    public void writeLog(String tag, String msg) {
        writeLog(tag + " " + msg);
    }
}
