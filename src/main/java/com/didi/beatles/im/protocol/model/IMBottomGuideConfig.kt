package com.didi.beatles.im.protocol.model

/**
 * A guide the chat page's bottom bar shows for a business (a text over an entry of the bar), as
 * the global config gives it.
 */
class IMBottomGuideConfig(
        val businessId: Int = -1,
        val text: String? = null
)
