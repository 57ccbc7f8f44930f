package com.didi.drouter.store;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.RouterType;
import com.didi.drouter.interceptor.IInterceptor;

/** One entry of the route tables: a page by uri, or a service by function type and alias. */
public class RouterMeta {

    private final RouterType type;
    private String className;
    private String scheme = "";
    private String host = "";
    private String path = "";
    private String functionName;
    private String alias = "";
    private int cache;
    private int priority;
    private boolean global;
    /** Set for no entry: no page of the tables names interceptors of its own. */
    private Class<? extends IInterceptor>[] interceptors;

    private RouterMeta(RouterType type) {
        this.type = type;
    }

    public static RouterMeta build(RouterType type) {
        return new RouterMeta(type);
    }

    RouterMeta assembleRouter(String scheme, String host, String path, String className) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.className = className;
        return this;
    }

    RouterMeta assembleService(String functionName, String alias, String className, int cache) {
        this.functionName = functionName;
        this.alias = alias;
        this.className = className;
        this.cache = cache;
        return this;
    }

    /** An interceptor entry: its class, its priority (higher runs first), whether it runs on every route, and its cache. */
    public RouterMeta assembleInterceptor(Class<?> interceptor, int priority, boolean global, int cache) {
        this.className = interceptor.getName();
        this.priority = priority;
        this.global = global;
        this.cache = cache;
        return this;
    }

    public RouterType getRouterType() {
        return type;
    }

    public int getCache() {
        return cache;
    }

    public String getAlias() {
        return alias;
    }

    public int getPriority() {
        return priority;
    }

    /** Whether the interceptor entry runs on every route. */
    public boolean isGlobal() {
        return global;
    }

    /** The interceptors a page entry names, or null. */
    public Class<? extends IInterceptor>[] getInterceptors() {
        return interceptors;
    }

    /** The function type a service entry is registered for. */
    public String getFunctionName() {
        return functionName;
    }

    /** The class this entry leads to, or null when it isn't part of this build. */
    public Class<?> getTargetClass() {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Whether the page entry answers uri: same path, and same scheme and host unless it names none. */
    boolean matches(Uri uri) {
        if (!TextUtils.equals(path, uri.getPath())) {
            return false;
        }
        return TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)
                || scheme.equalsIgnoreCase(String.valueOf(uri.getScheme()))
                && host.equalsIgnoreCase(String.valueOf(uri.getHost()));
    }
}
