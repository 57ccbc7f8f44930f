/*
 * Returns the error description, error code and original object straight from the wrapped delegate
 * on every call.
 */
package com.didi.onehybrid.api.wrapper

internal class WebResourceErrorWrapper(val delegate: IWebResourceError) : IWebResourceError {
    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun getDescription(): CharSequence? {
        return delegate.getDescription()
    }

    override fun getErrorCode(): Int {
        return delegate.getErrorCode()
    }

}
