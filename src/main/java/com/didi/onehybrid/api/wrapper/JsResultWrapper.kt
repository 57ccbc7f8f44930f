/*
 * Forwards confirm, cancel and getOriginal straight to delegate, adding no behaviour or state.
 */
package com.didi.onehybrid.api.wrapper

class JsResultWrapper(val delegate: IJsResult) : IJsResult {

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun confirm() {
        delegate.confirm()
    }
}
