/*
 * Bridges voice-assistant speech requests to the navigation TTS player, and @ServiceProvider
 * registers the class as a VATtsProvider. playVoiceAssistText converts the request with
 * convertToDiDiTtsText, hands it to TtsPlayer.broadcastWithListener, and relays the player's
 * completion event to the caller's listener.
 */
package com.didi.nav.driving.sdk.assistant;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didi.map.sdk.assistant.tts.VATtsProvider;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.tts.TtsPlayer;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * A TTS implementation for Voice Assistant, playing texts through TtsPlayer.
 */
@ServiceProvider(value = VATtsProvider.class)
public class NaviAssistantTTsProviderImpl implements VATtsProvider {

    public NaviAssistantTTsProviderImpl() {
    }

    @Override
    public String getAlias() {
        // Fixed alias that does not depend on any state.
        return "driver";
    }

    @Override
    public void playVoiceAssistText(VATtsText vaTtsText, NavTtsStatusListener callback) {
        // vaTtsText为空时只打日志，callback不会收到onPlayComplete
        if(vaTtsText == null){
            MR2Log.b("VATtsProviderImpl", "vaTtsText is null");
        }else {
            // The listener captures callback, so the null check runs when playback finishes; a
            // null callback still gets the text played.
            TtsPlayer.broadcastWithListener(
                    convertToDiDiTtsText(vaTtsText),
                    new com.didi.nav.sdk.common.tts.NavTtsStatusListener() {
                        @Override
                        public void onPlayComplete() {
                            if (callback != null) {
                                callback.onPlayComplete();
                            }
                        }
                    });
        }
    }

    @Override
    public void stopTts() {
    }

    /**
     * Copies type, text, path, eventId and voiceType into the constructor in that order; vaTtsText
     * must be non-null.
     */
    public DiDiTtsText convertToDiDiTtsText(VATtsText vaTtsText) {
        return new DiDiTtsText(vaTtsText.getType(),
                vaTtsText.getText(),
                vaTtsText.getPath(),
                vaTtsText.getEventId(),
                vaTtsText.getVoiceType());
    }
}
