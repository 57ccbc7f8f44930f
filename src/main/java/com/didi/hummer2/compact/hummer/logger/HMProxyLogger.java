/*
 * Forwards each Hummer1 JS log line, with its level unchanged, to the Hummer2 console handler,
 * along with the namespace fixed at construction.
 */
package com.didi.hummer2.compact.hummer.logger;

import com.didi.hummer.tools.JSLogger;
import com.didi.hummer2.handler.JsConsoleHandler;

public class HMProxyLogger implements JSLogger.Logger {

    public String namespace;
    public JsConsoleHandler consoleHandler;

    public HMProxyLogger(String namespace, JsConsoleHandler consoleHandler) {
        this.namespace = namespace;
        this.consoleHandler = consoleHandler;
    }

    @Override
    public void a(int level, String log) {
        consoleHandler.a(namespace, level, log);
    }
}
