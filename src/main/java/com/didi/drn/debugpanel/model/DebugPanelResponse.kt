/*
 * Carries a code, a message and an optional ReadableMap payload, all defaulted.
 */
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep
import com.facebook.react.bridge.ReadableMap

@Keep
data class DebugPanelResponse(
    var code: Int = 0,
    var message: String = "",
    var responseData: ReadableMap? = null
)
