/*
 * Generic pool contract where acquire may yield null and release reports success.
 */
package com.didi.drn.api.pool

interface Pool<T> {
    fun setCapacity(capacity: Int)
    fun acquire(): T?
    fun release(instance: T): Boolean
    fun size(): Int
}
