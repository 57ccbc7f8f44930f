package com.didi.onehybrid.jsbridge;

import org.json.JSONArray;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One bridge module exported to pages under a name: its class and the {@link JsInterface} methods
 * of that class, looked up by their exported names.
 */
public class ExportNamespace {
    private final String exportName;
    private final Class<?> moduleClass;
    private Map<String, Method> methods;

    public ExportNamespace(String exportName, Class<?> moduleClass) {
        this.exportName = exportName;
        this.moduleClass = moduleClass;
    }

    public String getExportName() {
        return exportName;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }

    /** The method exported under that name, or null. */
    public Method getMethod(String name) {
        return methods().get(name);
    }

    /** The exported method names. */
    public JSONArray getMethods() {
        return new JSONArray(methods().keySet());
    }

    private synchronized Map<String, Method> methods() {
        if (methods == null) {
            methods = new LinkedHashMap<>();
            for (Method method : moduleClass.getMethods()) {
                JsInterface jsInterface = method.getAnnotation(JsInterface.class);
                if (jsInterface != null) {
                    for (String name : jsInterface.value()) {
                        methods.put(name, method);
                    }
                }
            }
        }
        return methods;
    }
}
