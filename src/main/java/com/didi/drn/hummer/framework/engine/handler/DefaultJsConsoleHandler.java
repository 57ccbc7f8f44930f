/*
 * Writes JavaScript console output to the debug log, so namespace "a", level 4 and message "hi"
 * become "[a] console[4]: hi".
 */
package com.didi.drn.hummer.framework.engine.handler;

import com.didi.drn.hummer.framework.utils.HMLog;

public class DefaultJsConsoleHandler implements JsConsoleHandler {
    @Override
    public void printConsole(String namespace, int loglevel, String message) {
        HMLog.d("HummerDrnJS","[" + namespace + "] console[" + loglevel + "]: " + message);
    }
}
