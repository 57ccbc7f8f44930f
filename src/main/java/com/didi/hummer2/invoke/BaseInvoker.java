package com.didi.hummer2.invoke;

import com.didi.hummer2.HummerContext;

/**
 * Base of the generated $$Invoker classes: they make the instance and switch on the method name.
 */
public abstract class BaseInvoker<T> implements Invoker {

    public abstract T onCreateInstance(HummerContext context, Object[] args);

    public abstract Object onInvoke(HummerContext context, T object, String methodName, Object[] args);

    @Override
    public Object createInstance(HummerContext context, Object[] args) {
        return onCreateInstance(context, args == null ? new Object[0] : args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object invoke(HummerContext context, Object object, String methodName, Object[] args) {
        return onInvoke(context, (T) object, methodName, args == null ? new Object[0] : args);
    }
}
