/*
 * Entry points that fetch bundles, sub-packages and local dev-server bundles, and that apply lock
 * requests taken from a scanned URL; each one hands the work to BundleLoader inside a GlobalScope
 * coroutine. Parameter checks run on the caller's thread before anything is launched. Result
 * callbacks are passed to the loader as WeakReference, so a callback that has been
 * garbage-collected receives nothing. getBundle and downloadLocalDevBundle wrap loading in
 * withTimeoutOrNull and send a Timeout result themselves, while the lock methods only log on
 * timeout.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.core.loader.BundleLoader
import com.draberio.bundle.manager.debugpanel.UrlAction
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.getLongQuery
import com.draberio.bundle.manager.util.getStringQuery
import com.draberio.bundle.manager.util.getBundleTimeout as getTimeout
import com.draberio.bundle.manager.util.notifyResult as sendResult
import com.draberio.bundle.manager.util.showShortToastAsync as showToast
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class GetBundleProcessor {


    fun getBundle(
        bundleName: String,
        minVersion: String,
        localDevBundle: String,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        if (bundleName.isEmpty()) {
            // An empty name is answered with MissParams synchronously on the calling thread, not
            // on the IO dispatcher.
            callback.sendResult {
                code = GetBundleStatus.MissParams.code
                errorTitle = GetBundleStatus.MissParams.errorTitle
                message = "bundleName是空"
            }
            return
        }
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val timeout = getTimeout()
            LogUtils.info("getBundle timeout设置 = $timeout")
            // The loader and the timeout branch both reach the callback through this reference, so
            // neither keeps the caller alive.
            val resultReference = WeakReference(callback)
            // withTimeoutOrNull cancels the block once the configured timeout elapses and yields
            // null, which selects the Timeout branch below.
            val result = withTimeoutOrNull(timeout) {
                // A non-empty localDevBundle takes precedence, so any lock recorded for the bundle
                // is ignored in that case.
                if (localDevBundle.isNotEmpty()) {
                    BundleLoader.loadLocalDevBundle(bundleName, resultReference)
                } else {
                    // Without a lock key, vs stays empty and locked stays false; both are passed
                    // unchanged to loadMainBundle.
                    var vs = ""
                    var locked = false
                    if (LockBundleSp.containsLockKey(bundleName)) {
                        locked = true
                        vs = LockBundleSp.getLockedVersion(bundleName)
                        LogUtils.info("getBundle,debug,lock,bundleName=$bundleName, bundleVersion=$vs")
                        showToast("当前为锁包页面，$bundleName@${LockBundleSp.readLockValue(bundleName)}")
                    }
                    BundleLoader.loadMainBundle(bundleName, vs, minVersion, locked, resultReference)
                }
            }
            if (result == null) {
                LogUtils.error("${bundleName}, getBundle超时")
                // If the callback has already been collected, get() returns null and the timeout
                // result is dropped silently.
                resultReference.get()?.sendResult {
                    code = GetBundleStatus.Timeout.code
                    errorTitle = GetBundleStatus.Timeout.errorTitle
                    message = "getBundle超时"
                }
            }
        }
    }

    fun getDRNBaseOrCommonBundle(
        bundleName: String,
        callback: (DRNBundleResult<DrnBundleMeta>) -> Unit
    ) {
        // Unlike getBundle, there is no name check and no timeout, so any result comes only from
        // the loader.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val resultReference = WeakReference(callback)
            BundleLoader.loadBaseOrCommonBundle(bundleName, resultReference)
        }
    }

    fun getSubPackage(
        subParam: DRNSubPackageParam,
        callback: (DRNBundleResult<DRNSubPackageMeta>) -> Unit,
        dispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // A buildVersion of 0 counts as missing, the same as an empty string field.
        if (subParam.bundleName.isEmpty()
            || subParam.bundleVersion.isEmpty()
            || subParam.buildVersion == 0L
            || subParam.subPackageName.isEmpty()
        ) {
            callback.sendResult {
                code = GetBundleStatus.MissParams.code
                errorTitle = GetBundleStatus.MissParams.errorTitle
                message = "getSubPackages, 缺少参数"
            }
            return
        }
        // The dispatcher parameter defaults to IO but can be replaced by the caller;
        // exceptionHandler is always added to it.
        GlobalScope.launch(dispatcher + exceptionHandler) {
            val resultReference = WeakReference(callback)
            BundleLoader.loadSubPackage(subParam, resultReference)
        }
    }

    fun downloadLocalDevBundle(
        url: String,
        callback: (DRNBundleResult<LocalServerBundle>) -> Unit
    ) {
        LogUtils.info("localDevBundle, start...")

        // Missing query values become empty strings, so both absence and an empty value fail the
        // checks below.
        val bundleName = url.getStringQuery("bundleName") ?: ""
        val localServer = url.getStringQuery("localServer") ?: ""
        // On missing parameters, only a toast and a log are produced, and the callback is never
        // invoked.
        if (bundleName.isEmpty()) {
            LogUtils.error("bundleName is empty")
            showToast("bundleName不能为空")
            return
        }
        if (localServer.isEmpty()) {
            LogUtils.error("localServer is empty")
            showToast("localServer不能为空")
            return
        }
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val timeout = getTimeout()
            LogUtils.info("localDevBundle, timeout = $timeout")
            val resultReference = WeakReference(callback)
            // This uses the same timeout and weak-callback pattern as getBundle, but there is no
            // lock lookup.
            val result = withTimeoutOrNull(timeout) {
                // 不去更新bundle，直接从本地服务加载
                BundleLoader.loadLocalServerBundle(bundleName, localServer, resultReference)
            }
            if (result == null) {
                LogUtils.error("${bundleName}, localDevBundle超时")
                resultReference.get()?.sendResult {
                    code = GetBundleStatus.Timeout.code
                    errorTitle = GetBundleStatus.Timeout.errorTitle
                    message = "localDevBundle超时"
                }
            }
        }
    }


    /**
     *  action:LockVersion|LockBuildVersion
     */
    fun lockVersion(url: String) {
        // A request is built with UrlAction.LockVersion; only bundleName and bundleVersion come
        // from the URL, and no result is reported back to the caller.
        LogUtils.info("lockVersion, start...")
        val bundleName = url.getStringQuery("bundleName") ?: ""
        val bundleVersion = url.getStringQuery("bundleVersion") ?: ""
        if (bundleName.isEmpty() || bundleVersion.isEmpty()) {
            LogUtils.error("bundleName | bundleVersion is empty")
            showToast("二维码链接不正确")
            return
        }
        // The launch has no dispatcher or exceptionHandler, so it runs on Dispatchers.Default, and
        // exceptions are not routed through exceptionHandler.
        GlobalScope.launch {
            val timeout = getTimeout()
            LogUtils.info("getBundleLockVersion, timeout = $timeout")
            val result = withTimeoutOrNull(timeout) {
                val request = LockBundleRequest()
                request.bundleName = bundleName
                request.bundleVersion = bundleVersion
                request.urlAction = UrlAction.LockVersion
                BundleLoader.lockBundle(request)
            }
            // A timeout is only logged; no toast and no callback follow.
            if (result == null) {
                LogUtils.error("${bundleName}, getBundle超时")
            }
        }
    }

    fun lockBuild(url: String) {
        LogUtils.info("lockBuild, start...")
        val commitID = url.getLongQuery("commitID")
        val env = url.getStringQuery("env")
        // commitID must be present and parse as a Long, and env must be non-empty, before the
        // environment is compared.
        if (commitID == null || env.isNullOrEmpty()) {
            LogUtils.error("commitID或env是空")
            showToast("commitID或env是空")
            return
        }
        // The env parameter must match the running build. For example, a product build given
        // env=dev, or a non-product build given env=online, is rejected with a toast.
        if (EnvManager.isProduct()){
            if (env != "online"){
                LogUtils.error("环境不匹配 env not match")
                showToast("环境不匹配 env not match")
                return
            }
        }else{
            if (env != "dev"){
                LogUtils.error("环境不匹配 env not match")
                showToast("环境不匹配 env not match")
                return
            }
        }
        // Unlike commitID and env, these fields are not validated; absent values become an empty
        // string or 0 in the request.
        val bundleName = url.getStringQuery("bundleName") ?: ""
        val bundleVersion = url.getStringQuery("bundleVersion") ?: ""
        val buildVersion = url.getLongQuery("buildVersion") ?: 0L
        // Launched the same way as lockVersion, on the default dispatcher without
        // exceptionHandler, and a timeout is only logged.
        GlobalScope.launch {
            val timeout = getTimeout()
            LogUtils.info("getBundleLockBuild, timeout = $timeout")
            val result = withTimeoutOrNull(timeout) {
                val request = LockBundleRequest()
                request.bundleName = bundleName
                request.bundleVersion = bundleVersion
                request.buildVersion = buildVersion
                request.commitID = commitID
                request.env = env
                request.urlAction = UrlAction.LockBuildVersion
                BundleLoader.lockBundle(request)
            }
            if (result == null) {
                LogUtils.error("${bundleName}, getBundle超时")
            }
        }
    }
}
