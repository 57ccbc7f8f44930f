package com.didi.hummer2.invoke;

import com.didi.hummer2.HummerContext;

/**
 * The script side's entry into one component class: it makes the instances that scripts create
 * and runs the methods that they call on an instance or on the class (object null).
 */
public interface Invoker {

    /** The name scripts know the component by. */
    String getName();

    Object createInstance(HummerContext context, Object[] args);

    Object invoke(HummerContext context, Object object, String methodName, Object[] args);
}
