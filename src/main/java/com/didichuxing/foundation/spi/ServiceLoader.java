package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Finds the providers of a service in the {@link ServiceRegistry}, in registration order; with an
 * alias, only the provider whose {@link ServiceProvider#alias()} matches. A provider that can't
 * be created is skipped. The registry is reached by name; without it no service has a provider.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private static final String REGISTRY = "com.didichuxing.foundation.spi.ServiceRegistry";
    private static Method sGet;
    private static Method sNewProvider;
    private static boolean sLookedUp;

    private final Class<S> mService;
    private final String mAlias;

    private ServiceLoader(Class<S> service, String alias) {
        mService = service;
        mAlias = alias;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        return new ServiceLoader<>(service, alias);
    }

    /** The first provider, or null when there is none. */
    public S get() {
        Iterator<S> iterator = iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Iterator<S> iterator() {
        List<S> providers = new ArrayList<>();
        for (Class<? extends S> provider : providerClasses(mService)) {
            if (mAlias != null) {
                ServiceProvider annotation = provider.getAnnotation(ServiceProvider.class);
                if (annotation == null || !mAlias.equals(annotation.alias())) {
                    continue;
                }
            }
            try {
                providers.add(mService.cast(sNewProvider.invoke(null, provider)));
            } catch (Exception e) {
                // a provider that can't be created is left out
            }
        }
        return providers.iterator();
    }

    @SuppressWarnings("unchecked")
    private static synchronized <S> Set<Class<? extends S>> providerClasses(Class<S> service) {
        if (!sLookedUp) {
            sLookedUp = true;
            try {
                Class<?> registry = Class.forName(REGISTRY);
                sGet = registry.getMethod("get", Class.class);
                sNewProvider = registry.getMethod("newProvider", Class.class);
            } catch (Throwable e) {
                sGet = null;
            }
        }
        if (sGet == null) {
            return Collections.emptySet();
        }
        try {
            return (Set<Class<? extends S>>) sGet.invoke(null, service);
        } catch (Exception e) {
            return Collections.emptySet();
        }
    }
}
