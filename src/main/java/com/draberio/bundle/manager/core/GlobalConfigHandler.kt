/*
 * Supplies a per-bundle render timeout and a batch query size, reading each lazily from the
 * "sp_drn_bundle_global_config" shared preferences and keeping it in a field. fetchGlobalConfig
 * requests the remote global config on a background coroutine and replaces both in-memory values.
 * It always persists the batch size, but persists the timeout config only when its modifyTime
 * differs from the stored version. The getters fall back to 5000 and 5 when nothing usable is
 * stored or matched.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.RenderTimeout
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getSpInt
import com.draberio.bundle.manager.util.getSpLong
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.putSpInt
import com.draberio.bundle.manager.util.putSpLong
import com.draberio.bundle.manager.util.putSpString
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GlobalConfigHandler {

    /**
     * Null means not loaded yet; a failed load leaves it null, so the next getBundleTimeout call
     * reads preferences again.
     */
    private var renderTimeout: RenderTimeout? = null
    /**
     * Zero marks the value as not loaded; fetchGlobalConfig may store a remote zero here, which
     * forces a reload from preferences on the next read.
     */
    private var cachedBatchQueryNum = 0
    private val timeoutVersionKey = "timeout_config_version"
    private val timeoutDataKey = "timeout_config_data"
    private val batchQueryNumKey = "batch_query_num"
    private val defaultTimeout = 5000
    private val defaultBatchQueryNum = 5

    fun getBatchQueryNum(): Int {
        if (cachedBatchQueryNum == 0) {
            cachedBatchQueryNum = loadBatchQueryNum()
            LogUtils.infoWithTag(
                "GlobalConfigHandler",
                "getBatchQueryNum, from local = $cachedBatchQueryNum"
            )
        }
        // Values below the default are raised to it, so a stored 3 yields 5 while a stored 8 stays
        // 8.
        if (cachedBatchQueryNum < defaultBatchQueryNum) {
            cachedBatchQueryNum = defaultBatchQueryNum
        }
        LogUtils.infoWithTag(
            "GlobalConfigHandler",
            "getBatchQueryNum, batchQueryNum = $cachedBatchQueryNum"
        )
        return cachedBatchQueryNum
    }

    private fun loadBatchQueryNum(): Int {
        val batchNum = DRNBundleManager.getContext().getSpInt("sp_drn_bundle_global_config", batchQueryNumKey, 0)
        // A stored zero is treated as absent.
        return if (batchNum == 0) defaultBatchQueryNum else batchNum
    }

    fun getBundleTimeout(bundleName: String): Int {
        if (renderTimeout == null) {
            LogUtils.infoWithTag("GlobalConfigHandler", "getTimeoutConfig, from local")
            renderTimeout = loadTimeoutConfig()
        }
        val bundleConfig =
            renderTimeout?.bundles?.firstOrNull { it.bundleName == bundleName }
        // A bundle name with no entry, or a missing config, gets 5000.
        val timeout = bundleConfig?.value ?: defaultTimeout
        LogUtils.infoWithTag(
            "GlobalConfigHandler",
            "getTimeoutConfig, bundleName = $bundleName, timeout = $timeout"
        )
        return timeout
    }

    private fun loadTimeoutConfig(): RenderTimeout? {
        // Skips preference access before the context exists; returning null lets a later call
        // retry.
        if (!DRNBundleManager.isContextInitialized) {
            LogUtils.errorWithTag(
                "getTimeoutConfigFromSp",
                "context is not initialized"
            )
            return null
        }
        val json =
            DRNBundleManager.getContext().getSpString("sp_drn_bundle_global_config", timeoutDataKey, "")

        var timeoutConfig: RenderTimeout? = null
        if (!json.isNullOrEmpty()) {
            try {
                timeoutConfig = Gson().fromJson(json, RenderTimeout::class.java)
            } catch (e: Exception) {
                LogUtils.errorWithTag("getTimeoutConfigFromSp", "e = ${e.message}")
            }
        }
        return timeoutConfig
    }

    fun fetchGlobalConfig() {
        LogUtils.infoWithTag("GlobalConfigHandler", "start handle global config")
        // Runs asynchronously on the Default dispatcher, so the fields below change after this
        // call returns, on a different thread from the getters' callers.
        GlobalScope.launch(Dispatchers.Default + exceptionHandler) {
            val response = BundleRepo().requestGlobalConfig()
            LogUtils.info("GlobalConfig接口, response = $response")
            if (response?.errno == 0) {
                val globalData = response.data
                // Replaces the cache even when the remote config is null; getBundleTimeout then
                // reloads from preferences.
                renderTimeout = globalData?.renderTimeout

                //保存批量查询条数配置
                val batchNum = globalData?.batchQueryNum ?: 0
                // The raw remote value, zero included, is persisted; a zero is later read back as
                // the default 5.
                persistBatchQueryNum(batchNum)
                cachedBatchQueryNum = batchNum

                //remoteVersion与localVersion不同或localVersion不存在时, 需要更新
                val remoteVersion = renderTimeout?.modifyTime ?: 0L
                // A remote 100 against a stored 100 skips saving; a stored 0 always saves, even
                // when the remote version also defaults to 0.
                if (isVersionChanged(remoteVersion)) {
                    LogUtils.infoWithTag("GlobalConfigHandler", "need update local config")
                    renderTimeout?.let { saveRenderTimeout(it) }
                } else {
                    LogUtils.infoWithTag(
                        "GlobalConfigHandler",
                        "local version is same, no need update"
                    )
                }
            } else {
                LogUtils.errorWithTag(
                    "GlobalConfigHandler",
                    "request global config failed, response: $response"
                )
            }
        }
    }

    private fun isVersionChanged(remoteVersion: Long): Boolean {
        val localVersion = DRNBundleManager.getContext()
            .getSpLong("sp_drn_bundle_global_config", timeoutVersionKey, 0L)
        // A stored 0 means no version was ever saved.
        return localVersion == 0L || remoteVersion != localVersion
    }

    private fun persistBatchQueryNum(batchNum: Int) {
        DRNBundleManager.getContext().putSpInt("sp_drn_bundle_global_config", batchQueryNumKey, batchNum)
    }

    private fun saveRenderTimeout(renderTimeout: RenderTimeout) {
        val json = Gson().toJson(renderTimeout)
        DRNBundleManager.getContext()
            .putSpLong("sp_drn_bundle_global_config", timeoutVersionKey, renderTimeout.modifyTime)
        DRNBundleManager.getContext().putSpString("sp_drn_bundle_global_config", timeoutDataKey, json)
        LogUtils.infoWithTag("saveTimeoutConfig", "save timeout config success")
    }
}
