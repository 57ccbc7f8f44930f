/*
 * Lazily finds and caches the toast and TTS broadcast implementations registered with the SPI
 * ServiceLoader, behind a process-wide singleton. Each getter runs the lookup only while its
 * cached field is still null. A lookup that finds nothing is tried again on the next call, and a
 * found implementation is reused from then on.
 */
package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ProviderManager {
    public final static String TAG = "ProviderManager";
    public static ProviderManager instance;

    public NavTtsBroadcastProvider navTtsBroadcastProvider;
    public NavToastProvider navToastProvider;

    public static ProviderManager getInstance() {
        // Creates the one instance on the first call; the second null check inside the lock stops
        // two threads that both passed the first check from each building one.
        if (instance == null) {
            synchronized (ProviderManager.class) {
                if (instance == null) {
                    instance = new ProviderManager();
                }
            }
        }
        return instance;
    }

    public NavToastProvider getNavToastProvider() {
        if (this.navToastProvider == null) {
            Iterator<NavToastProvider> iterator = ServiceLoader.load(NavToastProvider.class).iterator();
            // The loop keeps only the last implementation the iterator yields; with none
            // registered the field stays null and null is returned.
            while (iterator.hasNext()) {
                navToastProvider = iterator.next();
            }
            if (this.navToastProvider != null) {
                MR2Log.d(TAG, "getNavToastProvider init provider=" + navToastProvider);
            }
        }
        return navToastProvider;
    }

    public NavTtsBroadcastProvider getNavTtsBroadcastProvider() {
        if (this.navTtsBroadcastProvider == null) {
            Iterator<NavTtsBroadcastProvider> iterator = ServiceLoader.load(NavTtsBroadcastProvider.class).iterator();
            while (iterator.hasNext()) {
                this.navTtsBroadcastProvider = iterator.next();
            }
            if (this.navTtsBroadcastProvider != null) {
                MR2Log.d(TAG, "getNavTtsBroadcastProvider init provider=" + this.navTtsBroadcastProvider);
            }
        }
        // Null here means no implementation was found, and an error is logged on every such call;
        // TtsPlayer calls methods on this result directly.
        if (navTtsBroadcastProvider == null) {
            MR2Log.e(TAG, "getNavTtsBroadcastProvider null");
        }
        return navTtsBroadcastProvider;
    }
}
