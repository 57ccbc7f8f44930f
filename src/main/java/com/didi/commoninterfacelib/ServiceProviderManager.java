package com.didi.commoninterfacelib;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * Finds the providers that the app registers for a service interface (through the SPI registry).
 */
public class ServiceProviderManager {

    private static final ServiceProviderManager INSTANCE = new ServiceProviderManager();

    public static ServiceProviderManager getInstance() {
        return INSTANCE;
    }

    /** The first provider of the service, or null when none is registered. */
    public <T> T getService(Class<T> service) {
        return ServiceLoader.load(service).get();
    }

    /** Every provider of the service, in registration order. */
    public <T> Iterator<T> getServiceProviders(Class<T> service) {
        return ServiceLoader.load(service).iterator();
    }
}
