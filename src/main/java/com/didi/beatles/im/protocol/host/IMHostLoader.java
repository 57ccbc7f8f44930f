package com.didi.beatles.im.protocol.host;

import com.didichuxing.foundation.spi.ServiceLoader;

/** Finds the IM host the app registered; without one, no action runs. */
public final class IMHostLoader {

    private static final IMHostService NO_HOST = new IMHostService() {
        @Override
        public boolean invoke(String action, Object... args) {
            return false;
        }
    };

    private IMHostLoader() {
    }

    public static IMHostService getHost() {
        IMHostService host = ServiceLoader.load(IMHostService.class).get();
        return host != null ? host : NO_HOST;
    }
}
