/*
 * Carries extra bundle flags; isLocal defaults to false.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class ExtraInfo(
    var isLocal: Boolean = false,
)
