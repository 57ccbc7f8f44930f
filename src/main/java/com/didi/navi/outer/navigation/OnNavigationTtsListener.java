/*
 * Receives text-to-speech text, a played string and a finish notice.
 */
package com.didi.navi.outer.navigation;

public interface OnNavigationTtsListener {
    void onTtsText(NavigationTtsTextInfo ttsTextInfo);

    void onTtsFinish();

    void onTtsPlay(String tts);
}
