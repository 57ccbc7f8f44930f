/*
 * Groups an error record with bundle and SDK details; any part may be null.
 */
package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * 致命错误信息
 */
@Keep
class FatalErrorInfo {
    var errorInfo: ErrorInfo? = null // 错误信息
    var bundleInfo: DRNBundleInfo? = null // bundle信息
    var drnSdkInfo: DRNSdkInfo? = null
}
