package com.didi.hummer2;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.hummer2.invoke.Invoker;
import com.didi.hummer2.register.HummerObject;
import com.didi.hummer2.register.InvokerRegister;

import java.util.HashMap;
import java.util.Map;

/**
 * One Hummer2 page, wrapping its Android context: that context, the namespace its scripts run under, and the component
 * invokers registered for it. The JS engine reaches components through createInstance and
 * invoke, by the names the invokers give. A module's register hands its invokers to it (addInvoker).
 */
public class HummerContext extends ContextWrapper implements InvokerRegister {

    private final String namespace;
    private final Map<String, Invoker> invokers = new HashMap<>();

    public HummerContext(Context context, String namespace) {
        super(context);
        this.namespace = namespace;
    }

    public Context getContext() {
        return getBaseContext();
    }

    public String getNamespace() {
        return namespace;
    }

    /** A later invoker of the same name replaces the earlier one. */
    public void registerInvoker(Invoker invoker) {
        if (invoker != null) {
            invokers.put(invoker.getName(), invoker);
        }
    }

    /** A script's `new Name(args)`. */
    public Object createInstance(String name, Object... args) {
        return findInvoker(name).createInstance(this, args);
    }

    /** A script's call of a method, on an instance or (object null) on the class. */
    public Object invoke(String name, Object object, String methodName, Object... args) {
        return findInvoker(name).invoke(this, object, methodName, args);
    }

    @Override
    public void addInvoker(Invoker invoker) {
        registerInvoker(invoker);
    }

    /**
     * The native engine's call by its own handles on the object and the method; that engine can't
     * be had here, and a script's call comes through invoke.
     */
    @Override
    public Object invokeMethod(HummerContext context, HummerObject hummerObject, long thiz, long method,
                               long callback, String pageId, String componentId, int invokeId, Object[] params) {
        throw new UnsupportedOperationException("calls by engine handle need the native Hummer2 engine");
    }

    @Override
    public Invoker findInvoker(String name) {
        Invoker invoker = invokers.get(name);
        if (invoker == null) {
            throw new IllegalArgumentException("no component registered as " + name);
        }
        return invoker;
    }
}
