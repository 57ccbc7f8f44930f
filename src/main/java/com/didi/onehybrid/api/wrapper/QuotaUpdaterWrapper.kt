/*
 * Passes updateQuota and getOriginal straight to the wrapped delegate, adding no checks or state.
 */
package com.didi.onehybrid.api.wrapper

internal class QuotaUpdaterWrapper(val delegate: IQuotaUpdater) : IQuotaUpdater {
    override fun updateQuota(newQuota: Long) {
        delegate.updateQuota(newQuota)
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

}
