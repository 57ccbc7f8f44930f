/*
 * Extends the plugin card view contract with a bind call that also receives the card's render
 * environment, outer plugin content and a status callback.
 */
package com.didi.beatles.im.protocol.plugin

import com.didi.beatles.im.protocol.host.IMMessageViewStatusCallback
import com.didi.beatles.im.protocol.model.IMOutPluginContent
import com.didi.beatles.im.protocol.model.IMRenderCardEnv

/**
 * 插件 View 更新
 */
interface IIMPluginCardViewPlus : IIMPluginCardView {
    fun onBindPlus(position: Int, cardEnv: IMRenderCardEnv?, out: IMOutPluginContent?, mStatusCallback: IMMessageViewStatusCallback?)
}
