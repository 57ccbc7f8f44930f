package com.didi.onehybrid.business.core

import android.net.Uri
import com.didi.onehybrid.api.core.IWebView

/**
 * A page's delegate: it is told of each URL the page goes on to, and hands a move to another
 * host to the business's [ThirdHostInterceptListener]; a page's own delegate may also follow the
 * page loading ([onLoading], [onLoadFinished]).
 */
open class WebDelegate(private val thirdHostInterceptListener: ThirdHostInterceptListener?) {

    /** Told when a page moves from its host to another (a third party's) host. */
    interface ThirdHostInterceptListener {
        fun onThirdHostIntercept(view: IWebView?, url: String)
    }

    /**
     * A URL the page goes on to; [isThirdHost] says whether it leaves the page's host for another.
     */
    fun onOverrideUrl(view: IWebView?, isThirdHost: Boolean, url: String) {
        if (isThirdHost) {
            thirdHostInterceptListener?.onThirdHostIntercept(view, url)
        }
    }

    /** The page is still loading (progress below 100). */
    open fun onLoading() {
    }

    /** The page finished loading. */
    open fun onLoadFinished(view: IWebView?) {
    }

    companion object {
        /**
         * Whether going from [fromUrl] to [toUrl] changes the host. Without a known origin there
         * is no move to tell.
         */
        @JvmStatic
        fun checkUrlTransition(fromUrl: String?, toUrl: String?): Boolean {
            if (fromUrl.isNullOrEmpty() || toUrl.isNullOrEmpty()) {
                return false
            }
            val fromHost = Uri.parse(fromUrl).host
            val toHost = Uri.parse(toUrl).host
            return !fromHost.isNullOrEmpty() && !toHost.isNullOrEmpty() && !fromHost.equals(toHost, ignoreCase = true)
        }
    }
}
