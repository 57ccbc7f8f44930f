/*
 * Null-tolerant Uri scheme helpers: a null Uri yields a null scheme, so both scheme checks return
 * false instead of throwing.
 */
package com.facebook.react.views.image.glide.util

import android.net.Uri

internal const val SCHEME_FILE = "file"
internal const val SCHEME_CONTENT = "content"
internal const val SCHEME_RES = "res"

internal val Uri?.scheme: String?
  get() {
    if (this == null) {
      return null
    }
    return this.scheme
  }

internal val Uri?.isContentUri: Boolean
  get() = SCHEME_CONTENT == this.scheme

internal val Uri?.isFileUri: Boolean
  get() = SCHEME_FILE == this.scheme
