package com.didi.hummer2.invoke;

import com.didi.hummer2.HummerContext;

/**
 * Stand-in for the invokers of the Hummer2 engine's built-in components and modules (View, Text,
 * Storage, Request ...), which the engine's registers hand to each page: the engine and its
 * renderer are a native library that can't be had here. Each is registered under its script name;
 * a script's use of one fails, as no script runs here.
 */
public abstract class BuiltInInvoker implements Invoker {

    private final String name;

    protected BuiltInInvoker(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object createInstance(HummerContext context, Object[] args) {
        throw unavailable();
    }

    @Override
    public Object invoke(HummerContext context, Object object, String methodName, Object[] args) {
        throw unavailable();
    }

    private UnsupportedOperationException unavailable() {
        return new UnsupportedOperationException("Hummer2's built-in " + name
                + " belongs to the engine, which can't be had here");
    }
}
