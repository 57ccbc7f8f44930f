/*
 * Service interface for TTS backends, found through the service loader. VATTsPlayer checks
 * getAlias against haitun or driver to pick one.
 */
package com.didi.map.sdk.assistant.tts;

import com.didi.map.sdk.assistant.business.NavTtsStatusListener;
import com.didi.map.sdk.assistant.business.VATtsText;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface VATtsProvider {
    void playVoiceAssistText(VATtsText VATtsText, NavTtsStatusListener listener);
    String getAlias();
    void stopTts();
}
