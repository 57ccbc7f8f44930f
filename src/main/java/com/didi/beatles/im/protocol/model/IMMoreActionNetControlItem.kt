/*
 * Immutable pair of a net-control flag and a plugin id, which defaults to -1.
 */
package com.didi.beatles.im.protocol.model

class IMMoreActionNetControlItem(
        val isNetControl: Boolean = false,
        val pluginId: Int = -1
)
