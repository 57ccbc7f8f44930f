package com.didi.beatles.im.protocol.plugin

/**
 * The view a plugin draws for one of its card messages in the chat list. A view that also wants the
 * render environment and a status callback implements [IIMPluginCardViewPlus].
 */
interface IIMPluginCardView
