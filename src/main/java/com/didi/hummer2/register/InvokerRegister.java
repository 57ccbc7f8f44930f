/*
 * Declares how invokers are added, looked up by a namespace string, and called; storage and lookup
 * are left to implementations.
 */
package com.didi.hummer2.register;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.Invoker;

public interface InvokerRegister {
    void addInvoker(Invoker invoker);

    /**
     * 调用组件或者模块方法
     */
    Object invokeMethod(HummerContext context, HummerObject hummerObject,
                        long thiz, long method, long callback,
                        String pageId, String componentId, int invokeId, Object[] params);

    /**
     * The lookup key is the nameSpace string; the result for an unknown name depends on the
     * implementation.
     */
    Invoker findInvoker(String nameSpace);
}
