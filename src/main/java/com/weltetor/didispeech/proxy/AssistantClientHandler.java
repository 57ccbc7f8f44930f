/*
 * A dynamic-proxy handler: every call on the proxy is forwarded to one instance built from the
 * given class, and the target's own exceptions are rethrown.
 */
package com.weltetor.didispeech.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class AssistantClientHandler implements InvocationHandler {
    public Object target;

    public AssistantClientHandler(Class clazz) throws InstantiationException, IllegalAccessException {
        // The class needs an accessible no-argument constructor, and any exception that
        // constructor throws propagates from here.
        this.target = clazz.newInstance();
    }
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        try{
            result = method.invoke(target, args);
        }catch (InvocationTargetException e){
            // This unwraps the reflection wrapper, so callers see the exception the target method
            // threw rather than InvocationTargetException.
            throw e.getCause();
        }
        return result;
    }
}
