/*
 * Finds a DriverInfoProvider implementation through the SPI ServiceLoader and hands it out from
 * one lazily created shared instance; the lookup runs inside the constructor, so callers reach the
 * provider through getInstance().getProvider().
 */
package com.didi.nav.sdk.driver.data;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * 通过ServiceLoader加载DriverInfoProvider的单例，多个实现时取最后一个
 */
public class DriverInfoManager {
    public DriverInfoProvider provider;

    public static volatile DriverInfoManager instance;

    public DriverInfoManager() {
        loadProvider();
    }

    public static DriverInfoManager getInstance() {
        if (instance == null) {
            synchronized (DriverInfoManager.class) {
                if (instance == null) {
                    instance = new DriverInfoManager();
                }
            }
        }
        return instance;
    }

    public DriverInfoProvider getProvider() {
        // Stays null when no implementation is registered, because the loop in loadProvider never
        // runs, so callers must check before calling getToken.
        return provider;
    }

    public final void loadProvider() {
        final Iterator<DriverInfoProvider> iterator = ServiceLoader.load(DriverInfoProvider.class).iterator();
        while (iterator.hasNext()) {
            provider = iterator.next();
        }
    }
}
