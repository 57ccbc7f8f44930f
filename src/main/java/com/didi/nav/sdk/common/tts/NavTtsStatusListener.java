package com.didi.nav.sdk.common.tts;

/**
 * Description:导航TTS播报状态回调
 */
public interface NavTtsStatusListener {

    /**
     * the tts play is finished
     */
    void onPlayComplete();

}
