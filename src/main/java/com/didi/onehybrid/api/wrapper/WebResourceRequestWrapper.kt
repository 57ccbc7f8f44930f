/*
 * Answers every request query by asking the wrapped delegate each time: method, headers, URL,
 * gesture, main-frame and redirect flags. Nullable results pass through exactly as the delegate
 * returns them.
 */
package com.didi.onehybrid.api.wrapper

import android.net.Uri

internal class WebResourceRequestWrapper (val delegate: IWebResourceRequest) : IWebResourceRequest {
    override fun getOriginal(): Any? {
        return delegate.getOriginal()
        }

    override fun getMethod(): String? {
        return  delegate.getMethod()
    }

    /**
     * This wrapper returns the delegate's map reference as is and makes no copy of its own.
     */
    override fun getRequestHeaders(): Map<String, String>? {
        return delegate.getRequestHeaders()
    }

    override fun getUrl(): Uri? {
        return  delegate.getUrl()
    }

    override fun hasGesture(): Boolean {
        return delegate.hasGesture()
    }

    override fun isForMainFrame(): Boolean {
        return delegate.isForMainFrame()
    }

    override fun isRedirect(): Boolean {
        return  delegate.isRedirect()
    }

}
