/*
 * Singleton that forwards operation-event reports to a BIProvider found through the SPI service
 * loader, or drops them when none is registered.
 */
package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.Map;

public class BIProviderLoader {
    private BIProvider mProvider;

    private BIProviderLoader() {
        // When several providers are registered, each pass overwrites the field, so the last one
        // the iterator yields is kept; with none it stays null.
        Iterator<BIProvider> proiders = ServiceLoader.load(BIProvider.class).iterator();
        while (proiders.hasNext()) {
            mProvider = proiders.next();
        }
    }

    public static final class SingletonHolder {
        private static BIProviderLoader holder = new BIProviderLoader();

        public static BIProviderLoader getHolder() {
            return holder;
        }

        private SingletonHolder() {
        }
    }

    public static BIProviderLoader getInstance() {
        return SingletonHolder.getHolder();
    }

    public void reportOperationEvent(Context context,int action,String elementId,int errno,String contentId,Map map) {
        // The event is dropped silently if no provider was found or the context is null.
        if (null != mProvider && null != context) {
            mProvider.reportOperationEvent( context, action, elementId,errno, contentId, map);
        }
    }
}
