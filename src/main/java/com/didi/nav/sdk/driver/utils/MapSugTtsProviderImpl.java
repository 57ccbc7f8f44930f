/*
 * Implements the suggestion module's TTS interface by passing the text to TtsPlayer with a
 * completion listener.
 */
package com.didi.nav.sdk.driver.utils;

import androidx.annotation.Nullable;

import com.didi.map.sug.utils.MapSugTtsProvider;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.concurrent.Callable;

@ServiceProvider(MapSugTtsProvider.class)
public class MapSugTtsProviderImpl implements MapSugTtsProvider {

    @Override
    public void playTts(String tts, @Nullable final Callable<?> onComplete) {
        TtsPlayer.broadcastWithListener(tts, new NavTtsStatusListener() {
            @Override
            public void onPlayComplete() {
                MR2Log.d("MapSugTtsProviderImpl", "playTts  onPlayComplete");
                // The callback is optional, and any exception it throws is caught and printed so
                // it does not escape the TTS listener.
                if (onComplete != null) {
                    try {
                        onComplete.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
