/*
 * Runs on the UI thread to react to a voice-channel change. Channel 0 and channel 1 each show a
 * toast with their own string and drawable, and any other value sends an empty message 7 to the
 * layout's handler.
 */
package com.didi.beatles.im.chatpagekit.view

import com.didi.beatles.im.R
import com.didi.beatles.im.resource.IMResource

internal class SensorVoiceChannelTask(private val listener: SensorVoiceChannelListener,
                                      private val channel: Int) : Runnable {

    override fun run() {
        when {
            channel == 0 -> listener.layout.showToast(R.string.bts_im_change_voice_spaker, IMResource.getDrawableID(R.drawable.bts_im_voice_spaker))
            channel == 1 -> listener.layout.showToast(R.string.bts_im_change_voice_call, IMResource.getDrawableID(R.drawable.bts_im_voice_call))
            else -> listener.layout.handler.sendEmptyMessage(7)
        }
    }
}
