/*
 * Receives navigation voice prompts from the navigation SDK and hands them to the app's speech
 * output. The text is first trimmed at a marker string, then played at priority 2 with extra data
 * tagged with source DMap. DJSpeechService.isApolloEnabled picks the backend: when it is true a
 * DJSpeechModel goes to DJSpeechService, otherwise the text goes to HMVoicePrompt.
 */
package com.didi.alvilix.driver.ui.spi;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.R;
import com.didi.daijia.driver.base.hummer.export.HMVoicePrompt;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.sound.DJSpeechModel;
import com.didi.alvilix.driver.base.sound.DJSpeechService;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.NavTtsBroadcastProvider;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.HashMap;

/**
 * Registered for NavTtsBroadcastProvider through the ServiceProvider annotation. broadcastVoice is a no-op and
 * only broadcastNaviVoice speaks.
 */
@ServiceProvider(NavTtsBroadcastProvider.class)
public class NavTtsBroadcastProviderImpl implements NavTtsBroadcastProvider {

    @Override
    public void broadcastVoice(DiDiTtsText ttsText, NavTtsStatusListener navTtsStatusListener) {

    }

    @Override
    public void broadcastNaviVoice(final DiDiTtsText ttsText, NavTtsStatusListener navTtsStatusListener) {
        // Logged before trimming, so the log shows the text as received.
        CoreLog.verbose("NavTtsBroadcastProviderImpl", "onNaviVoiceBroadcast: " + ttsText.text);
        // Drops everything up to and including the first tts_exclude_tip. For example "A" + tip +
        // "B" becomes "B". This changes ttsText.text itself, so the caller sees the trimmed text.
        if (ttsText.text != null && ttsText.text.contains(DJApplication.getContext().getString(R.string.tts_exclude_tip))) {
            String replaceContent = DJApplication.getContext().getString(R.string.tts_exclude_tip);
            ttsText.text = ttsText.text.substring(ttsText.text.indexOf(replaceContent) + replaceContent.length());
        }
        // The same map serves both branches; only the DJSpeechService branch adds the model and
        // desc keys.
        HashMap<String, Object> exData = new HashMap<String, Object>();
        exData.put("source", "DMap");
        if (DJSpeechService.isApolloEnabled()) {
            DJSpeechModel djSpeechModel = DJSpeechModel.createTextModel(ttsText.text);
            // Priority 2 matches the value passed to HMVoicePrompt, so both backends get the same
            // priority.
            djSpeechModel.priority = 2;
            exData.put("model", "android");
            exData.put("desc", "onNaviVoiceBroadcast");
            djSpeechModel.extData = exData;
            DJSpeechService.play(djSpeechModel);
        } else {
            // Receives only the source entry in its extra data.
            HMVoicePrompt.playTtsByPriorityWithParams(ttsText.text, 2, exData, null);
        }


    }
}
