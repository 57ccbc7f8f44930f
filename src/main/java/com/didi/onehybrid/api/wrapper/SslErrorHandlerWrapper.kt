/*
 * Forwards proceed, cancel and getOriginal to the wrapped SSL error handler without adding
 * behaviour.
 */
package com.didi.onehybrid.api.wrapper

internal class SslErrorHandlerWrapper(val delegate: ISslErrorHandler) : ISslErrorHandler {
    override fun proceed() {
        delegate.proceed()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun cancel() {
        delegate.cancel()
    }
}
