/*
 * Forwards onCustomViewHidden and getOriginal straight to delegate, adding no behaviour.
 */
package com.didi.onehybrid.api.wrapper

class CustomViewCallbackWrapper(val delegate: ICustomViewCallback) : ICustomViewCallback {

    override fun onCustomViewHidden() {
        delegate.onCustomViewHidden()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }
}
