/*
 * Holds a bundle's metadata, with a default for every field; parse reads a JSON string but sets
 * only bundleConfig.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class DrnBundleMeta(
    var biz: String = "",
    var buildMeta: BuildMeta = BuildMeta(),
    var dependencies: List<Dependency> = listOf(),
    var fonts: List<Font> = listOf(),
    var moduleMap: List<ModuleMap> = listOf(),
    var subPackages: List<DRNSubPackageMeta> = listOf(),
    var name: String = "",
    var version: String = "",
    // 本地/线上标识
    var extraInfo: ExtraInfo = ExtraInfo(),
    var bundleConfig: JSONObject? = null

) {
    fun parse(content: String) {
        try {
            val metaJson = JSONObject(content)

            // When the key is absent, bundleConfig keeps its earlier value; a non-object value
            // sets it to null.
            if (metaJson.has("bundleConfig")) {
                bundleConfig = metaJson.optJSONObject("bundleConfig")
            }

        } catch (e: Exception) {
            // Malformed JSON is only logged, so no field changes.
            e.printStackTrace()
        }
    }
}
