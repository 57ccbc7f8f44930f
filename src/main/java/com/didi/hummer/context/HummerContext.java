package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

import com.didi.hummer.core.engine.JSContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.ICallback;
import com.didi.hummer.lifecycle.ILifeCycle;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummer.pool.ObjectPool;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.style.HummerLayout;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One Hummer page or service: its script context, the exported classes registered on it (their
 * invokers, by script class name), the objects script has made, and the container view its page
 * is drawn in.
 */
public class HummerContext extends ContextWrapper {

    private final HummerLayout container;
    private final String namespace;
    private final JSContext jsContext = JSContext.create();
    private final ObjectPool objectPool = new ObjectPool();
    private final Map<String, BaseInvoker> invokers = new HashMap<>();
    private String jsSourcePath;
    private JSValue jsPage;

    public HummerContext(HummerLayout container, String namespace) {
        super(container.getContext());
        this.container = container;
        this.namespace = namespace;
    }

    public Context getContext() {
        return getBaseContext();
    }

    public HummerLayout getContainer() {
        return container;
    }

    public String getNamespace() {
        return namespace;
    }

    public JSContext getJsContext() {
        return jsContext;
    }

    public ObjectPool getObjectPool() {
        return objectPool;
    }

    public String getJsSourcePath() {
        return jsSourcePath;
    }

    public void setJsSourcePath(String jsSourcePath) {
        this.jsSourcePath = jsSourcePath;
    }

    /** The page object that the script rendered, or null before it rendered one. */
    public JSValue getJsPage() {
        return jsPage;
    }

    public void render(JSValue page) {
        jsPage = page;
    }

    public void registerInvoker(BaseInvoker invoker) {
        invoker.setHummerContext(this);
        invokers.put(invoker.getName(), invoker);
    }

    public BaseInvoker getInvoker(String className) {
        return invokers.get(className);
    }

    /**
     * What script's call on an exported class reaches: objId 0 is a static call; "constructor"
     * makes an object and "finalize" destroys it.
     */
    public Object invoke(String className, long objId, String methodName, Object... params) {
        BaseInvoker invoker = invokers.get(className);
        return invoker == null ? null : invoker.onInvoke(this, objId, methodName, params);
    }

    public void registerJSFunction(String funcName, ICallback callback) {
        jsContext.set(funcName, callback);
    }


    public Object evaluateJavaScript(String js, String fileName) {
        return jsContext.evaluateJavaScript(js, fileName);
    }

    public Object evaluateJavaScript(String js) {
        return evaluateJavaScript(js, "");
    }


    /** Runs script that JSEngine.compileJavaScript compiled. */
    public Object e(byte[] bytecode) {
        return bytecode == null ? null : evaluateJavaScript(new String(bytecode, StandardCharsets.UTF_8));
    }

    /** Destroys every object script made here and its event listeners, then the script context. */
    public void releaseJSContext() {
        NotifyCenter.removeAll(this);
        for (Object object : objectPool.values()) {
            if (object instanceof ILifeCycle) {
                ((ILifeCycle) object).onDestroy();
            }
        }
        objectPool.clear();
        jsPage = null;
        jsContext.release();
    }

}
