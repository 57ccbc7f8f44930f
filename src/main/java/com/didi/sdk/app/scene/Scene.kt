package com.didi.sdk.app.scene

import androidx.annotation.Keep

/**
 * 业务ID与场景
 */
@Keep
data class Scene(
    /**
     * 业务ID
     */
    var businessId: String,
    /**
     * 场景
     */
    var scene: String
)
