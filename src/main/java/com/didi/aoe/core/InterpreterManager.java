/*
 * Process-wide singleton that caches Interceptors by alias. When an alias is not cached,
 * getInterceptor scans the SPI ServiceLoader for a provider whose ServiceProvider annotation
 * carries that alias, then registers and returns it.
 */
package com.didi.aoe.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;
import java.util.Map;

public final class InterpreterManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    public static volatile InterpreterManager instance = null;
    public final Logger logger = LoggerFactory.getLogger("InterpreterManager");
    public final Map<String, Interceptor> interceptors = new HashMap<String, Interceptor>();

    public static InterpreterManager getInstance() {
        if (instance == null) {
            synchronized (InterpreterManager.class) {
                if (instance == null) {
                    instance = new InterpreterManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        interceptors.clear();
    }

    @NonNull
    public final <T extends Interceptor> T register(Context context, String alias, T interceptor) {
        interceptors.put(alias, interceptor);
        return interceptor;
    }

    @Nullable
    public <T extends Interceptor> T getInterceptor(@NonNull Context context, @NonNull String alias) {
        // The lock covers both the lookup and the SPI scan, so two threads asking for the same
        // missing alias register one instance.
        synchronized (this) {
            if (!interceptors.containsKey(alias)) {
                ServiceLoader<Interceptor> interceptorServiceLoader = ServiceLoader.load(Interceptor.class);
                if (interceptorServiceLoader == null) {
                    return null;
                }
                // Scan details: a provider with an empty alias is skipped. The first provider that
                // has no ServiceProvider annotation ends the search with null, even if a later
                // provider would match.
                for (Interceptor interceptor : interceptorServiceLoader) {

                    ServiceProvider provider = interceptor.getClass().getAnnotation(ServiceProvider.class);
                    if (provider == null) {
                        logger.info("ServiceProvider not found, alias: " + alias);
                        return null;
                    }

                    String providerAlias = provider.alias();
                    if (!TextUtils.isEmpty(providerAlias)) {
                        if (providerAlias.equals(alias)) {
                            logger.info("ServiceProvider created, alias: " + alias);
                            return (T) register(context, alias, interceptor);
                        }
                    }
                }
                // No match caches nothing, so each later call for this alias scans the providers
                // again.
                return null;
            } else {
                return (T) interceptors.get(alias);
            }
        }
    }
}
