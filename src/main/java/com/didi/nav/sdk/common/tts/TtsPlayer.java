/*
 * Static entry points that send speech text to the TTS broadcast provider obtained from
 * ProviderManager. Plain broadcasts are dropped while the voice assistant is listening or thinking
 * and the assistant is shielded. Text starting with "#" has the marker stripped and is sent as
 * navigation speech; everything else goes out as ordinary speech. The listener variants skip both
 * checks and always use navigation speech.
 */
package com.didi.nav.sdk.common.tts;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.provider.ProviderManager;
import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.common.utils.MapNavApollo;

/**
 * 通过NavTtsBroadcastProvider进行语音播报
 */
public class TtsPlayer {

    public static final String TAG = "TtsPlayer";
    public static final String SPECIAL_PREFIX = "#";

    public static void broadcast(String text) {
        broadcast(new DiDiTtsText(text));
    }

    /**
     * 单独接口 只是播报语音
     */
    public static void broadcast(@NonNull DiDiTtsText text) {
        if (VoiceManager.getInstance().isInVoiceListeningThinking() && MapNavApollo.isDidiAssistantShielded()) {
            MR2Log.d(TAG, "onVoiceBroadcast:Shield:" + text);
            return;
        }
        // Example: "#Turn left" is sent as "Turn left" through broadcastNaviVoice; null or empty
        // text goes to broadcastVoice.
        if (!TextUtils.isEmpty(text.text) && text.text.startsWith(SPECIAL_PREFIX)) {//约定以#开头的文本为导航播报
            text.setText(text.getText().substring(1));
            MR2Log.d(TAG, "onVoiceBroadcast-to-onNaviVoiceBroadcast:" + text.text);
            ProviderManager.getInstance().getNavTtsBroadcastProvider().broadcastNaviVoice(text, null);
        } else {
            ProviderManager.getInstance().getNavTtsBroadcastProvider().broadcastVoice(text, null);
        }
    }

    public static void broadcastWithListener(String ttsText, NavTtsStatusListener l) {
        broadcastWithListener(new DiDiTtsText(ttsText), l);
    }

    public static void broadcastWithListener(@NonNull DiDiTtsText text, NavTtsStatusListener l) {
        ProviderManager.getInstance().getNavTtsBroadcastProvider().broadcastNaviVoice(text, l);
    }

}
