/*
 * Forwards analytics calls to an optional reporting class reached only through reflection, so the
 * SDK also runs without that class present. The class is looked up once, when the lazily created
 * singleton is built. When the class is absent every method does nothing, and getOmegaId returns
 * an empty string.
 */
package com.didichuxing.upgrade.report;

import com.didichuxing.upgrade.common.ReflectHelper;

import java.util.Map;

/**
 * 通过反射调用OmegaSDK，未找到该类时各方法不做任何操作
 */
public class OmegaHelper {

    public Class<?> omegaClass;

    private OmegaHelper() {
        try {
            omegaClass = Class.forName("com.didichuxing.omega.sdk.init.OmegaSDK");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static OmegaHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    public String getOmegaId() {
        if (omegaClass != null) {
            Object object = ReflectHelper.invokeStaticMethod(omegaClass, "getOmegaId", null, null);
            return (String) object;
        }
        return "";
    }

    /**
     * 上报埋点事件
     */
    public void trackEvent(String eventId) {
        if (omegaClass != null) {
            Class[] classes = new Class[1];
            classes[0] = String.class;
            Object[] values = new Object[1];
            values[0] = eventId;
            ReflectHelper.invokeStaticMethod(omegaClass, "trackEvent", classes, values);
        }
    }

    /**
     * 上报带参数的埋点事件
     */
    public void trackEventWithParams(String eventId, Map<String, Object> values) {
        if (omegaClass != null) {
            Class[] classes = new Class[2];
            classes[0] = String.class;
            classes[1] = Map.class;
            Object[] args = new Object[2];
            args[0] = eventId;
            args[1] = values;
            // Uses the same trackEvent name as the one-argument version; the (String, Map)
            // parameter types select the overload.
            ReflectHelper.invokeStaticMethod(omegaClass, "trackEvent", classes, args);
        }
    }

    /**
     * The holder is initialized on the first getInstance call, and JVM class initialization
     * guarantees the instance is created only once across threads.
     */
    public static class SingleHolder {
        public static final OmegaHelper INSTANCE = new OmegaHelper();
    }
}
