/*
 * Mutable record of bundle name, version, fcpTime and engineReuseState.
 */
package com.didi.drn.debugpanel.floatwindow.view

import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import java.lang.ref.WeakReference

/**
 * The React context is held weakly, so this record does not keep it reachable.
 */
@Keep
data class DPFpsInfo(var bundleName: String = "",

                     var bundleVersion: String = "",

                     var fcpTime: Long = 0,

                     var engineReuseState: Int = 0,

                     var reactContext: WeakReference<ReactContext>? = null)
