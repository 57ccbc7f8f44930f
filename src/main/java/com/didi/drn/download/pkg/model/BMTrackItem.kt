/*
 * Holds one tracking event and flattens it through parseMap into a string-keyed parameter map,
 * dropping optional fields that are still at their empty or zero defaults.
 */
package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.DRNBundleType
import com.didi.drn.download.pkg.utils.LogUtils
import com.google.gson.Gson

@Keep
data class BMTrackItem(
    val drn_type: String = "engine",
    var drn_version: String = BundleDownloadManager.drnVersion,
    var drn_event: String = "",
    var drn_bundle_name: String = "",
    var drn_bundle_version: String = "",
    var drn_build_version: Long = 0,
    var drn_bundle_type: Int = DRNBundleType.UNKNOWN.typeCode,
    var drn_result: Boolean? = null,
    var drn_duration: Long = 0,
    var drn_subpackage_name: String = "", //子页面名称
    var drn_err_msg: String = "",
    var drn_extra: Map<String, Any>? = null
) {
    /**
     * drn_type, drn_version, drn_event, drn_bundle_name and drn_bundle_type are always written;
     * the rest are written only when set, so a drn_duration of 0 is left out but 120 is kept.
     */
    fun parseMap(): Map<String, Any> {
        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["drn_type"] = drn_type
        paramsMap["drn_version"] = drn_version
        paramsMap["drn_event"] = drn_event
        paramsMap["drn_bundle_name"] = drn_bundle_name
        if (drn_bundle_version.isNotEmpty()) {
            paramsMap["drn_bundle_version"] = drn_bundle_version
        }
        if (drn_build_version != 0L) {
            paramsMap["drn_build_version"] = drn_build_version
        }
        // A null result writes no key; true becomes "success" and false becomes "fail".
        drn_result?.let {
            paramsMap["drn_result"] = if (it) "success" else "fail"
        }
        if (drn_duration != 0L) {
            paramsMap["drn_duration"] = drn_duration
        }
        // The subpackage name is added only for the SUBPAGE type code, even when it is an empty
        // string.
        paramsMap["drn_bundle_type"] = drn_bundle_type
        // SUBPAGE
        if(drn_bundle_type == DRNBundleType.SUBPAGE.typeCode) paramsMap["drn_subpackage_name"] = drn_subpackage_name
        if (drn_err_msg.isNotEmpty()) {
            paramsMap["drn_err_msg"] = drn_err_msg
        }

        drn_extra?.let {
            // drn_extra is sent as a JSON string; if serialization throws, the error is logged and
            // an empty string is stored instead.
            paramsMap["drn_extra"] = try {
                Gson().toJson(it)
            } catch (exception: Exception) {
                LogUtils.logError("mas埋点drn_extra解析异常, ${exception.message}")
                ""
            }
        }
        return paramsMap
    }
}
