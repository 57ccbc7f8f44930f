/*
 * Declares the sink that receives log text with a namespace and a level.
 */
package com.didi.drn.hummer.framework.engine.handler;

public interface LogHandler {
    public void log(String namespace, int loglevel, String log);
}
