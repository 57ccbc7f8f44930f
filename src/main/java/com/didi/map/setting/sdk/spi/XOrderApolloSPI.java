/*
 * Holds one shared XOrderApollo provider, loaded lazily and reloaded while missing, and answers
 * the allow check through it.
 */
package com.didi.map.setting.sdk.spi;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class XOrderApolloSPI {

    private static final String TAG = "XApolloSPI";

    private volatile static XOrderApolloSPI INSTANCE;

    private XOrderApollo xApolloProvider;

    private XOrderApolloSPI() {
        initXApolloSPI();
    }

    public static XOrderApolloSPI getInstance() {
        // Same double-checked locking as the speech router holder; the volatile field lets the
        // unlocked check see a fully built instance.
        if (INSTANCE == null) {
            synchronized (XOrderApolloSPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new XOrderApolloSPI();
                }
            }
        }
        return INSTANCE;
    }

    private void initXApolloSPI() {
        Iterator<XOrderApollo> services = ServiceLoader.load(XOrderApollo.class)
                .iterator();
        // The last provider the loader returns is kept.
        while (services.hasNext()) {
            xApolloProvider = services.next();
        }
    }

    public boolean allowXOrder() {
        if (xApolloProvider == null) {
            initXApolloSPI();
        }
        if (xApolloProvider != null) {
            return xApolloProvider.allowXTrip();
        }
        // With no provider after the reload attempt, XOrder is reported as not allowed.
        return false;
    }

}
