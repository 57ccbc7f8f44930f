/*
 * Declares the sink that receives JavaScript console messages with a namespace and a level.
 */
package com.didi.drn.hummer.framework.engine.handler;

public interface JsConsoleHandler {
    public void printConsole(String namespace, int loglevel, String message);
}
