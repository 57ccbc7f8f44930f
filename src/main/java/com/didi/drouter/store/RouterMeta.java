package com.didi.drouter.store;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.drouter.api.RouterType;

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

    public RouterType getRouterType() {
        return type;
    }

    public int getCache() {
        return cache;
    }

    public String getAlias() {
        return alias;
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
