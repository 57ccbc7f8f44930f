/*
 * Gives callers one entry point per kind of bundle request: each suspend function wraps its
 * arguments in the matching params object and hands it to one loader held by this singleton. The
 * base-or-common and main loaders are built when the object initializes. The sub-package,
 * local-dev and lock loaders are built on first use through Kotlin lazy holders, which the private
 * getters unwrap. Callbacks travel as WeakReference, so a caller must keep its own strong
 * reference to the lambda for it to stay reachable until the result arrives.
 */
package com.draberio.bundle.manager.core.loader

import com.draberio.bundle.manager.core.loader.impl.BaseOrCommonBundleLoader
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.core.loader.impl.LockBundleLoader
import com.draberio.bundle.manager.core.loader.impl.MainBundleLoader
import com.draberio.bundle.manager.core.loader.impl.SubPackageLoader
import com.draberio.bundle.manager.core.loader.model.BaseOrCommonBundleParams
import com.draberio.bundle.manager.core.loader.model.LocalDevelBundleParams
import com.draberio.bundle.manager.core.loader.model.MainBundleParams
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LocalServerBundle
import com.draberio.bundle.manager.model.LockBundleRequest

import java.lang.ref.WeakReference

object BundleLoader {
    internal val baseOrCommonBundleLoader = BaseOrCommonBundleLoader()

    internal val mainBundleLoader = MainBundleLoader()

    /**
     * The default Kotlin lazy is synchronized, so concurrent first callers share one
     * SubPackageLoader instance; the holder itself stays internal, so the rest of the module can
     * reach it as well as its value.
     */
    internal val subPackageLoaderLazy = lazy {
        SubPackageLoader()
    }

    internal val localDevBundleLoaderLazy = lazy {
        LocalDevBundleLoader()
    }

    internal val lockBundleLoaderLazy = lazy {
        LockBundleLoader()
    }

    /**
     * Reading this getter forces the lazy holder, creating the loader on first access.
     */
    private val localDevBundleLoader: LocalDevBundleLoader
        get() = localDevBundleLoaderLazy.value

    private val lockBundleLoader: LockBundleLoader
        get() = lockBundleLoaderLazy.value

    private val subPackageLoader: SubPackageLoader
        get() = subPackageLoaderLazy.value

    suspend fun loadLocalDevBundle(
        bundleName: String,
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // Goes through getBundle rather than load, with no local server address and only the meta
        // callback set.
        localDevBundleLoader.getBundle(
            LocalDevelBundleParams(
                bundleName = bundleName,
                localServer = "",
                weakCallback = weakCallback,
                downloadCallback = null
            )
        )
    }

    suspend fun loadBaseOrCommonBundle(
        bundleName: String,
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        baseOrCommonBundleLoader.load(
            BaseOrCommonBundleParams(
                bundleName = bundleName,
                isFirstCheck = true,
                weakCallback = weakCallback
            )
        )
    }

    suspend fun loadLocalServerBundle(
        bundleName: String,
        localServer: String,
        weakCallback: WeakReference<(DRNBundleResult<LocalServerBundle>) -> Unit>
    ) {
        // Same loader as loadLocalDevBundle, but through load, with the server address given and
        // the LocalServerBundle callback placed in the download slot, leaving the meta callback
        // null.
        localDevBundleLoader.load(
            LocalDevelBundleParams(
                bundleName = bundleName,
                localServer = localServer,
                weakCallback = null,
                downloadCallback = weakCallback
            )
        )
    }

    suspend fun lockBundle(lockRequest: LockBundleRequest) {
        lockBundleLoader.load(lockRequest)
    }

    /**
     * minVersion defaults to empty and isLockBundle to false; both are forwarded unchanged in
     * MainBundleParams.
     */
    suspend fun loadMainBundle(
        bundleName: String,
        version: String,
        minVersion: String = "",
        isLockBundle: Boolean = false,
        weakCallback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        mainBundleLoader.load(
            MainBundleParams(
                bundleName = bundleName,
                version = version,
                minVersion = minVersion,
                weakCallback = weakCallback,
                isLockBundle = isLockBundle
            )
        )
    }

    /**
     * Copies the four request fields of DRNSubPackageParam one to one into SubPackageParams.
     */
    suspend fun loadSubPackage(
        subParam: DRNSubPackageParam,
        weakCallback: WeakReference<(DRNBundleResult<DRNSubPackageMeta>) -> Unit>
    ) {
        // buildVersion from the request is passed on as the params' buildVersion.
        subPackageLoader.load(
            SubPackageParams(
                bundleName = subParam.bundleName,
                bundleVersion = subParam.bundleVersion,
                buildVersion = subParam.buildVersion,
                subPackageName = subParam.subPackageName,
                weakCallback = weakCallback
            )
        )
    }
}
