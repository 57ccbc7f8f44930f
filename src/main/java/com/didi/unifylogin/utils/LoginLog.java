/*
 * Forwards log text to the facade's writeLog, dropping empty messages. It can also append the
 * current thread's stack to a message.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.api.LoginBaseFacade;

public class LoginLog {
    public static void write(String msg){
        // Empty messages are dropped before reaching the facade.
        if (TextUtil.isEmpty(msg)) {
            return;
        }
        LoginBaseFacade.getInstance().writeLog(msg);
    }

    /**
     * msg1 is passed through unchanged. msg2 is followed by one line per stack frame, written as
     * class.method(file:line). Unlike write, nothing is skipped when msg2 is empty.
     */
    public static void writeWithStackTrace(String msg1, String msg2) {
        StringBuilder s = new StringBuilder();
        s.append(msg2);
        s.append("\n");
        try {
            // The captured frames include this logging method itself as well as its callers.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                s.append(stackTraceElement.getClassName());
                s.append(".");
                s.append(stackTraceElement.getMethodName());
                s.append("(");
                s.append(stackTraceElement.getFileName());
                s.append(":");
                s.append(stackTraceElement.getLineNumber());
                s.append(")");
                s.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginBaseFacade.getInstance().writeLog(msg1, s.toString());
    }

    public static void write(String msg1, String msg2){
        // Only msg2 is checked; msg1 may be empty.
        if (TextUtil.isEmpty(msg2)) {
            return;
        }
        LoginBaseFacade.getInstance().writeLog(msg1, msg2);
    }
}
