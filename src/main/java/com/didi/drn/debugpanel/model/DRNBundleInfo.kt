/*
 * Mutable holder for bundle metadata; numeric fields default to -1 until assigned.
 */
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * DRN bundle 信息
 */
@Keep
class DRNBundleInfo {
    var name = ""
    var version = ""
    var build: Long = -1
    var moduleName = ""
    var isLocal: Int = -1
}
