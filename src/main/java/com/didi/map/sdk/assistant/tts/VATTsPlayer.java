/*
 * Process-wide TTS player for the voice assistant. When first built, it scans the service loader
 * for a provider whose alias is haitun or driver, and it forwards play and stop calls to that
 * provider. If no provider matches, both calls do nothing.
 */
package com.didi.map.sdk.assistant.tts;

import android.text.TextUtils;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didichuxing.foundation.spi.ServiceLoader;

public class VATTsPlayer {
    public static final String HAITUN = "haitun";
    public static final String DRIVER  = "driver";
    private VATtsProvider ttsProvider;

    /**
     * Holder idiom: the single instance is built when this nested class is first loaded, which
     * happens on the first getInstance call.
     */
    public static final class SingletonHolder {
        private static VATTsPlayer holder = new VATTsPlayer();
        private SingletonHolder() {
        }

        public static VATTsPlayer getHolder() {
            return SingletonHolder.holder;
        }

    }

    public static VATTsPlayer getInstance() {
        return SingletonHolder.getHolder();
    }

    private VATTsPlayer() {
        Iterable<VATtsProvider> serviceLoader = ServiceLoader.load(VATtsProvider.class);
        for (VATtsProvider provider : serviceLoader) {
            // When several providers match, the last one iterated is kept, because the loop never
            // breaks.
            if ( provider != null && (TextUtils.equals(HAITUN,provider.getAlias()) || TextUtils.equals(DRIVER,provider.getAlias()) ) ) {
                ttsProvider = provider;
            }
        }
    }

    public void playVoiceAssistText(VATtsText VATtsText, NavTtsStatusListener listener) {
        if (ttsProvider != null) {
            ttsProvider.playVoiceAssistText(VATtsText,listener);
        }
    }

    public void stopTts() {
        if (ttsProvider != null) {
            ttsProvider.stopTts();
        }
    }

}
