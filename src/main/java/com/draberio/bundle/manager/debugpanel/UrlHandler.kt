/*
 * Dispatches debug-panel URLs by their action query parameter. handleUrl first rejects URLs that
 * fail isDrnUrlValid, then matches the action against the UrlAction values. Unlocking goes through
 * DRNBundleManager.debugPanel, while the lock and local-dev actions hand the full URL to a new
 * GetBundleProcessor. Only the local-dev action uses the callback.
 */
package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleProcessor
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.isDrnUrlValid
import com.draberio.bundle.manager.util.showShortToastAsync

object UrlHandler {

        /**
         * 处理调试面板的 URL。
         *
         * 此函数接受一个表示某一动作的 URL，并根据该动作执行相应的操作。
         * 动作在 URL 中以名为 "action" 的查询参数进行编码。
         *
         * 支持的动作包括解锁所有包、锁定编译版本、锁定版本和加载本地开发包。
         *
         * @param url 待处理的 URL。
         * @param callback 用于在处理结果时回调。
         * @return 如果处理成功，返回 true；否则返回 false。
         */
        fun handleUrl(
            url: String,
            callback: ((DRNBundleResult<LocalServerBundle>) -> Unit)?
        ): Boolean {
            // Invalid URLs return false, so the caller can treat them as unhandled.
            if (!url.isDrnUrlValid()) {
                return false
            }

            LogUtils.info("handleUrl, url = $url")
            val action = url.getStringQuery("action")
            if (action.isNullOrEmpty()) {
                LogUtils.info("handleUrl, url没有action参数")
                return false
            }

            LogUtils.info("handleUrl, action=$action")
            // Matching compares raw strings against UrlAction.value, so an unknown or differently
            // cased action falls to else and returns false.
            return when (action) {
                UrlAction.UnlockAllBundle.value -> {
                    DRNBundleManager.debugPanel.unlockAllBundles()
                    showShortToastAsync("解锁所有bundle成功")
                    true
                }

                UrlAction.LockBuildVersion.value -> {
                    // The whole URL is passed on, not just the action.
                    GetBundleProcessor().lockBuild(url)
                    true
                }

                UrlAction.LockVersion.value -> {
                    GetBundleProcessor().lockVersion(url)
                    true
                }

                UrlAction.LocalDevBundle.value -> {
                    // With a null callback nothing is downloaded, yet true is still returned.
                    callback?.let {
                        GetBundleProcessor().downloadLocalDevBundle(url, it)
                    }
                    true
                }

                else -> {
                    false
                }
            }
        }
    }
