/*
 * Relays each safe-browsing decision (go back, show the interstitial or proceed), with its
 * reporting flag, to the wrapped delegate unchanged; the wrapper makes no choice itself.
 */
package com.didi.onehybrid.api.wrapper

internal class SafeBrowsingResponseWrapper (val delegate: ISafeBrowsingResponse) : ISafeBrowsingResponse {
    override fun backToSafety(report: Boolean) {
        delegate.backToSafety(report)
    }

    override fun showInterstitial(allowReporting: Boolean) {
        delegate.showInterstitial(allowReporting)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun proceed(report: Boolean) {
        delegate.proceed(report)
    }


}
