/*
 * Supplies two strings for stats reporting. The first is the embedded engine's model config for
 * the TTS speech path, which StatsUploader parses for language and speaker. The second is a user
 * agent string that StatsUploader sends as "uuid".
 */
package com.didi.speechsynthesizer.report;

import android.content.Context;

import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.data.EmbeddedSynthesizerEngine;
import com.didichuxing.security.safecollector.WsgSecInfo;

public final class DeviceInfo {

    public static String getTtsModelConfig() {
        return EmbeddedSynthesizerEngine.getModelConfig(SpeechConstants.TTS_SPEECH_PATH);
    }

    public static String getUserAgent(Context context) {
        final String ANDROID_                = "Android ";
        return ANDROID_ + WsgSecInfo.C(context);
    }
}
