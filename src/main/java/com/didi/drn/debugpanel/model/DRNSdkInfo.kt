package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * DRN SDK 版本号
 */
@Keep
class DRNSdkInfo {
    /**
     * Stays an empty string until a version is assigned.
     */
    var version = ""
}
