package com.didi.onehybrid.api.wrapper

/**
 * Type parameter T may be a nullable type when the engine can return no value.
 */
interface IValueCallback<T> : IOrigin {

    /**
     * Invoked when the value is available.
     *
     * @param value The value being returned.
     */
    fun onReceiveValue(value: T)
}
