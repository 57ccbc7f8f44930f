package com.didi.nav.sdk.common.provider;

import com.didi.nav.sdk.common.data.DiDiTtsText;
import com.didi.nav.sdk.common.tts.NavTtsStatusListener;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Service interface resolved through ServiceLoader; TtsPlayer routes text prefixed with "#" to
 * broadcastNaviVoice and other text to broadcastVoice.
 */
@ServiceProviderInterface
public interface NavTtsBroadcastProvider {

    /**
     * 语音播报
     * @param text 播报内容
     * @param statusListener 播放状态监听
     */
    void broadcastVoice(DiDiTtsText text, NavTtsStatusListener statusListener);

    /**
     * 导航语音播报
     * @param text 播报内容
     * @param statusListener 播放状态监听
     */
    void broadcastNaviVoice(DiDiTtsText text, NavTtsStatusListener statusListener);

}
