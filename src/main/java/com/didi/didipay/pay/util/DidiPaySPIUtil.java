/*
 * Finds an implementation of an interface through the foundation ServiceLoader, preferring a
 * non-null default from the caller. loadService is the same lookup with no default.
 */
package com.didi.didipay.pay.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ServiceConfigurationError;

/**
 * 加载指定的接口给外部使用
 */
public class DidiPaySPIUtil {

    public static final String TAG = "MFESPIUtil";

    /**
     * @param serviceClass 要加载的接口
     * @param <S> 泛型S
     * @return 接口的实现
     */
    public static <S> S loadService(Class<S> serviceClass) {
        return loadServiceOrDefault(serviceClass,null);
    }

    // 加载不到实现时抛出 ServiceConfigurationError
    public static <S> S loadServiceOrDefault(Class<S> serviceClass, S defaultService) {

        // A non-null default is returned at once, and the loader is never consulted.
        if (defaultService != null) {
            return defaultService;
        }

        S service = null;
        try {
            service = ServiceLoader.load(serviceClass).get();
        } catch (ServiceConfigurationError e) {

        }
        // A loader error caught above is swallowed, so every failure surfaces as this one error,
        // whose message names the class or says none was given.
        if (service == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DidiPaySPIUtil could not load ").append(serviceClass == null?"non name serviceClass":serviceClass.getName());
            throw new ServiceConfigurationError(stringBuilder.toString());
        }
        return service;
    }


}
