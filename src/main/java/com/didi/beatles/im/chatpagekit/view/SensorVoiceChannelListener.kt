/*
 * Forwards audio player voice-channel changes to the UI thread as a SensorVoiceChannelTask, which
 * reaches the layout through this listener.
 */
package com.didi.beatles.im.chatpagekit.view

import com.didi.beatles.im.common.IMBtsAudioPlayer
import com.didi.beatles.im.utils.UiThreadHandler

internal class SensorVoiceChannelListener(val layout: IMChatPageLayout) : IMBtsAudioPlayer.onVoiceChannelChangeListener {

    override fun onVoiceChannelChanged(channel: Int) {
        UiThreadHandler.post(SensorVoiceChannelTask(this, channel))
    }
}
