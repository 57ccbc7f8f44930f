/*
 * Tells whether a message's extend info carries a positive plugin id.
 */
package com.didi.beatles.im.utils

import com.didi.beatles.im.api.entity.IMMessageDownExtend
import com.didi.beatles.im.module.entity.IMMessage

/**
 * card 卡片类型
 */
object IMCardHelper {

    /**
     * Returns false when the message or its extend info is null, or when the id is zero or
     * negative; pluginId 3 gives true.
     */
    fun getOtherPluginId(message: IMMessage?): Boolean {
        var pluginId = 0
        if (message?.messageExtendInfo != null) {
            pluginId = message.messageExtendInfo.pluginId
        }
        return if (pluginId > 0) true else false
    }

}
