/*
 * A BaseBundle adding a download URL, md5 and dev page URL, all empty by default.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class LocalServerBundle(
   var downloadURL: String = "",
   var md5: String = "",
   var devBundlePageURL: String = ""
):BaseBundle()
