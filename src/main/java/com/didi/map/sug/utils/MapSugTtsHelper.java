/*
 * Singleton that loads MapSugTtsProvider implementations once and forwards speech requests to the
 * last one found. Without a provider, the completion callback still runs, so callers waiting on it
 * can proceed.
 */
package com.didi.map.sug.utils;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;
import java.util.concurrent.Callable;

public class MapSugTtsHelper {

    private MapSugTtsProvider ttsProvider;

    public static MapSugTtsHelper getInstance() { return SingletonHolder.getHolder(); }

    private MapSugTtsHelper() {
        Iterator<MapSugTtsProvider> iterator = ServiceLoader.load(MapSugTtsProvider.class).iterator();
        while (iterator.hasNext()) {
            ttsProvider = iterator.next();
        }
    }

    /**
     * With a provider, when and whether completion runs is up to that provider. Without one,
     * completion runs at once on the calling thread, and any exception it throws is printed and
     * swallowed.
     */
    public void playTts(String msg, @Nullable Callable<?> completion){
        if (ttsProvider != null) {
            ttsProvider.playTts(msg, completion);
        } else if(completion != null) {
            try {
                completion.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final class SingletonHolder {
        private static final MapSugTtsHelper holder = new MapSugTtsHelper();

        private SingletonHolder() {
        }

        public static MapSugTtsHelper getHolder() {
            return holder;
        }
    }
}
