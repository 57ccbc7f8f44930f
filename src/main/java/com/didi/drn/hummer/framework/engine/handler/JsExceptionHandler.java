/*
 * Declares the sink that receives exceptions raised for a given namespace.
 */
package com.didi.drn.hummer.framework.engine.handler;

public interface JsExceptionHandler {
    public void reportException(String namespace, Exception e);
}
