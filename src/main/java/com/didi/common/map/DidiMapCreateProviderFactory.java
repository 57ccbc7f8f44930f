package com.didi.common.map;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * Factory of loading {@link DiDiCreateMapProvider}.
 */
public class DidiMapCreateProviderFactory {

    /**
     * DidiMapCreateProviderFactory instance.
     */
    public static DidiMapCreateProviderFactory instance;

    /**
     * @return instance of DidiMapCreateProviderFactory.
     */
    public static DidiMapCreateProviderFactory getInstance() {
        // Double-checked locking; the field is not volatile, so correctness rests on the
        // constructor setting no state.
        if (null == instance) {
            synchronized(DidiMapCreateProviderFactory.class) {
                if (null == instance) {
                    instance = new DidiMapCreateProviderFactory();
                }
            }
        }
        return instance;
    }

    /**
     * find {@link DiDiCreateMapProvider} by {@link MapVendor}.
     * @param vendor MapVendor.
     * @return matched implementation of {@link DiDiCreateMapProvider}
     */
    public DiDiCreateMapProvider findProviderByVendor(MapVendor vendor) {
        // A new ServiceLoader scan runs on every call, and the result is not cached. Returns the
        // first provider whose vendor matches, or null when none matches.
        Iterator<DiDiCreateMapProvider> providerIterator = ServiceLoader.load(DiDiCreateMapProvider.class).iterator();
        while (providerIterator.hasNext()) {
            DiDiCreateMapProvider candidate = providerIterator.next();
            if (null != candidate && candidate.getVendor() == vendor) {
                return candidate;
            }
        }
        return null;
    }

}
