package com.mivalio.android.map.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each call of its dispatcher to every listener added, in the order they came; with none,
 * the default listener takes it (and its answer is the dispatcher's).
 */
public class ListenerDispatcher<T> {

    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T defaultListener;
    private final T dispatcher;

    @SuppressWarnings("unchecked")
    public ListenerDispatcher(T defaultListener) {
        this.defaultListener = defaultListener;
        this.dispatcher = (T) Proxy.newProxyInstance(defaultListener.getClass().getClassLoader(),
                defaultListener.getClass().getInterfaces(), new Dispatch());
    }

    public void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    /** Drops every listener. */
    public void clean() {
        listeners.clear();
    }

    /** Drops every listener but the given ones. */
    @SafeVarargs
    public final void cleanOthers(T... keep) {
        listeners.retainAll(Arrays.asList(keep));
    }

    /** What to register where the calls come from: it passes each one on. */
    public T getDispatcher() {
        return dispatcher;
    }

    private class Dispatch implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            try {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(ListenerDispatcher.this, args);
                }
                if (listeners.isEmpty()) {
                    return method.invoke(defaultListener, args);
                }
                Object result = null;
                for (T listener : listeners) {
                    result = method.invoke(listener, args);
                }
                return result;
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }
}
