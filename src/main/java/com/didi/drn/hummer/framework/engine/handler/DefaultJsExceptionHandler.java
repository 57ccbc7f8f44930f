/*
 * Ignores every reported JavaScript exception, so reporting one has no effect.
 */
package com.didi.drn.hummer.framework.engine.handler;

public class DefaultJsExceptionHandler implements JsExceptionHandler {
    @Override
    public void reportException(String namespace, Exception e) {
        //do nothing
    }
}
