/*
 * Persists in one preference file the app version under which each preset bundle was recorded,
 * keyed by bundle name. Under one fixed key, it also stores the app version whose preset run
 * completed. PresetBundleProcessor compares these values with the current app version to decide
 * what still needs unzipping.
 */
package com.draberio.bundle.manager.core.preset

import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getAllSp
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.putSpString

internal class PresetBundleStore {
    private val tag = "PresetBundleStore"
    private val SP_FILE_NAME = "sp_drn_bundle_preset"
    private val preferenceKey = "key_preset_app_version"

    private val curAppVersion: String by lazy {
        // Read once per instance, and a null result becomes an empty string.
        WsgSecInfo.q(DRNBundleManager.instance.context) ?: ""
    }

    /**
     * Copied from the file on first use, so bundles saved later through this instance aren't seen
     * by isAlreadyPresetBundle.
     */
    private val presetBundleInfos: Map<String, String> by lazy { loadPresetBundleInfos() }

    private fun loadPresetBundleInfos(): Map<String, String> {
        val infos = mutableMapOf<String, String>()
        DRNBundleManager.instance.context.getAllSp(SP_FILE_NAME).forEach { (k, v) ->
            infos[k] = v.toString()
        }
        return infos
    }

    fun isAlreadyPresetBundle(bundleName: String): Boolean {
        if (!presetBundleInfos.containsKey(bundleName)) {
            LogUtils.instance.infoWithTag(tag, "isAlreadyPresetBundle, bundleName=$bundleName, 没有执行过预置流程")
            return false
        }
        val presetBundleVersion = presetBundleInfos[bundleName]
        LogUtils.instance.infoWithTag(tag, "isAlreadyPresetBundle, bundleName=$bundleName, presetBundleVersion=$presetBundleVersion")
        // A record written under a different app version string returns false, so that bundle is
        // unzipped again.
        return curAppVersion == presetBundleVersion
    }

    fun isPresetAppVersionMatched(): Boolean {
        val presetAppVersion = DRNBundleManager.instance.context.getSpString(SP_FILE_NAME, preferenceKey)
        LogUtils.instance.infoWithTag(tag, "curAppVersion = $curAppVersion, presetAppVersion = $presetAppVersion")
        return curAppVersion == presetAppVersion
    }

    fun savePresetAppVersion() {
        DRNBundleManager.instance.context.putSpString(SP_FILE_NAME, preferenceKey, curAppVersion)
        LogUtils.instance.infoWithTag(tag, "savePresetAppVersionSp, curAppVersion = $curAppVersion")
    }

    fun savePresetBundle(bundleName: String) {
        if (bundleName.isEmpty()) {
            LogUtils.instance.errorWithTag(tag, "bundleName=$bundleName 为空，不保存")
            return
        }
        // The stored value is the current app version, which isAlreadyPresetBundle later compares
        // against.
        DRNBundleManager.instance.context.putSpString(SP_FILE_NAME, bundleName, curAppVersion)
        LogUtils.instance.infoWithTag(tag, "savePresetBundleSp, bundleName=$bundleName, curAppVersion = $curAppVersion")
    }
}
