/*
 * Wraps an optional payload of type T with a status code, error title and message, where code
 * defaults to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNBundleResult<T>(var code: Int = -1,
                              var errorTitle: String = "",
                              var message: String = "",
                              var data: T? = null)
