/*
 * Receives each speech text to play and a notice when playback finishes.
 */
package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.TtsText;

public interface ITtsListener {

    void onTtsSpeak(TtsText ttsTextInfo);

    void onTtsFinished();

}
