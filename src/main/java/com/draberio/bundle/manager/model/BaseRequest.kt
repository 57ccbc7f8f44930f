/*
 * Common fields for requests, with defaults read from DRNBundleManager.getCommonParams().
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

import com.draberio.bundle.manager.DRNBundleManager

/**
 * Defaults are evaluated when each instance is built, so they reflect the common params at that
 * moment. platform is fixed to "android", and cityId is converted to text.
 */
@Keep
open class BaseRequest(
    var token: String = DRNBundleManager.getCommonParams().token,
    var sourceRNVersion: String = DRNBundleManager.getCommonParams().sourceRNVersion,
    var appVersion: String = DRNBundleManager.getCommonParams().appVersion,
    var accessKeyId: Int = DRNBundleManager.getCommonParams().accessKeyId,
    var interfaceVersion: String = DRNBundleManager.getCommonParams().interfaceVersion,
    var platform: String = "android",
    var cityId: String = DRNBundleManager.getCommonParams().cityId.toString(),
    var drnLang: String? = DRNBundleManager.getCommonParams().drnLang
)
