/*
 * Receives the source URL reported by a wrapped JSBundleLoader once loading finishes.
 */
package com.facebook.react.runtime

import androidx.annotation.Keep

@Keep
interface JSBundleLoadCallback {
    fun onComplete(sourceURL: String)
}
