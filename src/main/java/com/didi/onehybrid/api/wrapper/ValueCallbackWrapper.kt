/*
 * Hands each received value of type T to the wrapped callback unchanged; the wrapper keeps no
 * state.
 */
package com.didi.onehybrid.api.wrapper

internal class ValueCallbackWrapper<T>(val delegate: IValueCallback<T>) : IValueCallback<T> {
    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun onReceiveValue(value: T) {
        delegate.onReceiveValue(value)
    }

}
