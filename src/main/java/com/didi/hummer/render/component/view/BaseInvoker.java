package com.didi.hummer.render.component.view;

import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.LocalJSValue;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.pool.ObjectPool;

/**
 * Bridges one exported script class to its Java class: the generated $$Invoker subclasses name
 * the class, make its objects and route each method call by name.
 */
public abstract class BaseInvoker<T> {

    public static final String METHOD_CONSTRUCTOR = "constructor";
    public static final String METHOD_FINALIZE = "finalize";

    protected HummerContext mHummerContext;
    /** The objects of the context, where view arguments passed as object ids are looked up. */
    protected ObjectPool mInstanceManager;

    public abstract String getName();

    protected abstract T createInstance(JSValue instance, Object[] args);

    protected abstract Object invoke(T object, String method, Object[] args);

    public void setHummerContext(HummerContext hummerContext) {
        mHummerContext = hummerContext;
        mInstanceManager = hummerContext.getObjectPool();
    }

    /**
     * Makes (constructor), destroys (finalize) or calls a method of the object with id objId;
     * objId 0 calls a static method, with no object.
     */
    @SuppressWarnings("unchecked")
    public Object onInvoke(HummerContext hummerContext, long objId, String methodName, Object... params) {
        setHummerContext(hummerContext);
        Object[] args = params == null ? new Object[0] : params;
        if (METHOD_CONSTRUCTOR.equals(methodName)) {
            // script's Base constructor keeps the object's id on the object as objID
            LocalJSValue instance = new LocalJSValue();
            instance.set("objID", objId);
            T object = createInstance(instance, args);
            hummerContext.getObjectPool().put(objId, object);
            if (object instanceof ILifeCycle) {
                ((ILifeCycle) object).onCreate();
            }
            return object;
        }
        if (METHOD_FINALIZE.equals(methodName)) {
            Object object = hummerContext.getObjectPool().remove(objId);
            if (object instanceof ILifeCycle) {
                ((ILifeCycle) object).onDestroy();
            }
            return null;
        }
        T object = objId == 0 ? null : (T) hummerContext.getObjectPool().get(objId);
        return invoke(object, methodName, args);
    }
}
