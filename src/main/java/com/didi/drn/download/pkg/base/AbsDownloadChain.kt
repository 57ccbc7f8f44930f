/*
 * Base for download links: it stores the following link, returns it through next, and builds
 * results by running a lambda on a fresh BundleDownloadResult.
 */
package com.didi.drn.download.pkg.base

import com.didi.drn.download.pkg.model.BundleDownloadResult

/**
 * Links chain requests in order: the builder calls append for each link, and build returns the
 * first link.
 */
abstract class AbsDownloadChain : IBundleDownloadChain {
    /**
     * The getter is renamed so it does not clash on the JVM with the explicit getNextChain below.
     */
    @get:JvmName("nextChainOrNull")
    var nextChain: IBundleDownloadChain? = null

    fun getNextChain(): IBundleDownloadChain? = nextChain

    override val next: IBundleDownloadChain?
        get() = nextChain

    /**
     * Returns the appended link, so calls like a.setNext(b).setNext(c) build a chain.
     */
    override fun setNext(chain: IBundleDownloadChain): IBundleDownloadChain {
        this.nextChain = chain
        return chain
    }

    fun createResult(apply: BundleDownloadResult.() -> Unit): BundleDownloadResult {
        return BundleDownloadResult().apply(apply)
    }

    fun getChainResult(apply: BundleDownloadResult.() -> Unit): BundleDownloadResult = createResult(apply)

}
