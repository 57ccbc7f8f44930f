package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Finds the providers of a service in the {@link ServiceRegistry}, in registration order; with an
 * alias, only the provider whose {@link ServiceProvider#alias()} matches. A provider that can't
 * be created is skipped.
 */
public final class ServiceLoader<S> implements Iterable<S> {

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
        for (Class<? extends S> provider : ServiceRegistry.get(mService)) {
            if (mAlias != null) {
                ServiceProvider annotation = provider.getAnnotation(ServiceProvider.class);
                if (annotation == null || !mAlias.equals(annotation.alias())) {
                    continue;
                }
            }
            try {
                providers.add(ServiceRegistry.<S>newProvider(provider));
            } catch (Exception e) {
                // a provider that can't be created is left out
            }
        }
        return providers.iterator();
    }
}
