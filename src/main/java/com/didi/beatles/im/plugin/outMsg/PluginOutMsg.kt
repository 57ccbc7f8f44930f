/*
 * Copies the plugin name, plugin id, mid and sid out of an IMMessage once, at construction. Later
 * changes to the message do not show up here.
 */
package com.didi.beatles.im.plugin.outMsg

import com.didi.beatles.im.module.entity.IMMessage

class PluginOutMsg(imMsg: IMMessage) {
    var plugin: String? = null
    var pluginId: Int? = null
    var businessId: Int? = null
    var msgId: Long? = null
    var sid : Long? = null
    init {
        plugin = imMsg.messageExtendInfo.plugin
        pluginId = imMsg.messageExtendInfo.pluginId
        msgId = imMsg.mid
        sid = imMsg.sid
    }
}
