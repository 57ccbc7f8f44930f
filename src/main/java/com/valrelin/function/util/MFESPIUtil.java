/*
 * Finds a service implementation: an impl passed in wins, and otherwise ServiceLoader supplies
 * one. A ServiceConfigurationError is logged and swallowed, and a null result is logged, so
 * callers get null rather than an exception when nothing loads.
 */
package com.valrelin.function.util;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.valrelin.function.logger.PayLogUtil;

import java.util.ServiceConfigurationError;

public class MFESPIUtil {

    public static final String TAG = "MFESPIUtil";

    public static <S> S load(Class<S> serviceClass) {
        return loadService(serviceClass, null);
    }

    public static <S> S loadService(Class<S> serviceClass, S impl) {

        if (impl != null) return impl;

        S service = null;
        try {
            service = ServiceLoader.load(serviceClass)
                    .get();
        } catch (ServiceConfigurationError error) {
            PayLogUtil.d(TAG, null, error.getMessage());
        }
        if (service == null) {
            // Keeps only the log message safe from a null class.
            String serviceName = (serviceClass == null) ? "non name serviceClass" : serviceClass.getName();
            PayLogUtil.d(TAG, null, "MFESPIUtil could not load " + serviceName);
        }
        return service;
    }
}
