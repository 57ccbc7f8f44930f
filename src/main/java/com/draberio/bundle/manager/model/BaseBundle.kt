/*
 * Name, version and build of a bundle, where -1 means no build.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
open class BaseBundle(var bundleName: String = "", var bundleVersion: String = "", var buildVersion: Long = -1)
