/*
 * Lazily built singleton that loads MapSugLogProvider implementations once and forwards log2sd
 * calls to one of them. When none is registered, those calls do nothing.
 */
package com.didi.map.sug.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class MapSugLogger {

    private MapSugLogProvider logProvider;

    public static MapSugLogger getInstance() { return SingletonHolder.getHolder(); }

    private MapSugLogger() {
        // When several providers are registered, the loop keeps only the last one the iterator
        // yields.
        Iterator<MapSugLogProvider> iterator = ServiceLoader.load(MapSugLogProvider.class).iterator();
        while (iterator.hasNext()) {
            logProvider = iterator.next();
        }
    }

    public void log2sd(String tag, String msg){
        if (logProvider != null) {
            logProvider.log2sd(tag, msg);
        }
    }

    public static final class SingletonHolder {
        /**
         * The holder's class initialization builds the single instance on the first getInstance
         * call.
         */
        private static final MapSugLogger holder = new MapSugLogger();

        private SingletonHolder() {
        }

        public static MapSugLogger getHolder() {
            return holder;
        }
    }
}
