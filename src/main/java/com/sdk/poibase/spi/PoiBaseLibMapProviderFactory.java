/*
 * Lazily creates one shared factory that looks up MapCommonDataProvider implementations through
 * the foundation ServiceLoader when it is constructed. It then exposes the implementation it kept
 * through getProvider.
 */
package com.sdk.poibase.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class PoiBaseLibMapProviderFactory {

    public MapCommonDataProvider provider;

    public static volatile PoiBaseLibMapProviderFactory instance;

    public PoiBaseLibMapProviderFactory() {
        loadProviders();
    }

    public static PoiBaseLibMapProviderFactory getInstance() {
        if (instance == null) {
            // Locks on the interface class rather than on the factory class.
            synchronized (MapCommonDataProvider.class) {
                if (instance == null) {
                    // The instance field is volatile, so other threads see it only after
                    // construction finishes.
                    instance = new PoiBaseLibMapProviderFactory();
                }
            }
        }
        return instance;
    }

    public MapCommonDataProvider getProvider() {
        return provider;
    }

    public final void loadProviders() {
        Iterator<MapCommonDataProvider> providerIterator = ServiceLoader.load(MapCommonDataProvider.class)
                .iterator();
        while (providerIterator.hasNext()) {
            // Each pass overwrites the field, so the last implementation the loader returns is
            // kept; if there are none, provider stays null.
            provider = providerIterator.next();
        }
    }
}
