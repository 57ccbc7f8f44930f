/*
 * Routes the five JavaScript console methods to the console handler taken from the default config,
 * all under the fixed default namespace. The levels run from 1 to 5 in the order log, debug, info,
 * warn, error, so warn reaches the handler as level 4. Each method returns true after the handler
 * call.
 */
package com.didi.drn.hummer.framework.module;

import com.didi.drn.codegen.hummerdrn.NativeDRNConsoleSpec;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.engine.handler.JsConsoleHandler;
import com.facebook.react.bridge.ReactApplicationContext;

public class DRNConsole extends NativeDRNConsoleSpec {
    private JsConsoleHandler consoleHandler;

    public DRNConsole(ReactApplicationContext reactContext) {
        super(reactContext);
        // Fetched once here, so a handler swapped into the config later is not picked up by a
        // module that already exists.
        consoleHandler = HummerDrn.getDefaultConfig().getConsoleHandler();
    }

    @Override
    public boolean log(String message) {
        consoleHandler.printConsole("__hummer_default__", 1, message);
        return true;
    }

    @Override
    public boolean debug(String message) {
        consoleHandler.printConsole("__hummer_default__", 2, message);
        return true;
    }

    @Override
    public boolean info(String message) {
        consoleHandler.printConsole("__hummer_default__", 3, message);
        return true;
    }

    @Override
    public boolean warn(String message) {
        consoleHandler.printConsole("__hummer_default__", 4, message);
        return true;
    }

    @Override
    public boolean error(String message) {
        consoleHandler.printConsole("__hummer_default__", 5, message);
        return true;
    }
}
