/*
 * Describes one exported module: a name plus a class whose public methods annotated with
 * DidipayJSInterface become callable by their alias strings. The alias-to-method map is built
 * lazily on the first call to getExportMethodNames or getTargetMethod and reused after that.
 */
package com.didi.didipay.web.hybird.config;

import androidx.annotation.Keep;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

@Keep
public class DidipayExportNamespace {

    private String mExportName;
    private Class mExportClass;
    /**
     * Null until the first lookup; every annotated alias maps to its method, so one method can
     * appear under several names.
     */
    private Map<String, Method> mExportMethods;


    public DidipayExportNamespace(String moduleName, Class clazz) {
        this.mExportName = moduleName;
        this.mExportClass = clazz;
    }

    private Map<String, Method> extractExportMethods() {
        Map<String, Method> exportObjectMap = new HashMap<>();
        // getMethods returns only public methods, inherited ones included, so a non-public
        // annotated method is never exported; if two methods share an alias, whichever getMethods
        // lists last wins, and that order is not specified.
        Method[] methods = mExportClass.getMethods();
        for (Method method : methods) {
            DidipayJSInterface exportAnnotation = method.getAnnotation(DidipayJSInterface.class);
            if (null != exportAnnotation) {
                String[] methodNames = exportAnnotation.value();
                for (String methodName : methodNames) {
                    exportObjectMap.put(methodName, method);
                }
            }
        }
        return exportObjectMap;
    }

    public Class getExportClass() {
        return mExportClass;
    }

    public JSONArray getExportMethodNames() {
        JSONArray methodNameArray = new JSONArray();
        if (mExportMethods == null) {
            mExportMethods = extractExportMethods();
        }
        for (String name : mExportMethods.keySet()) {
            methodNameArray.put(name);
        }
        return methodNameArray;
    }

    public String getExportModuleName() {
        return mExportName;
    }

    public Method getTargetMethod(String methodName) {
        if (mExportMethods == null) {
            mExportMethods = extractExportMethods();
        }
        return mExportMethods.get(methodName);
    }
}
