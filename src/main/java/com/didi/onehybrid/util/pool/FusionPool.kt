/*
 * Fixed-capacity stack of reusable objects. release pushes onto the end of items and acquire pops
 * the most recently released one. count marks how many leading slots are filled.
 */
package com.didi.onehybrid.util.pool

import com.didi.onehybrid.api.pool.Pool
import com.didi.onehybrid.util.log.FusionLog

/**
 * 资源池
 */
open class FusionPool<T> : Pool<T> {
    private val items: Array<Any?>
    private var count = 0

    /**
     * Creates a new Pool with a given max size.
     */
    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) FusionLog.log("The max pool size must be > 0")
        // A size of zero leaves an empty array, so every later release returns false.
        items = arrayOfNulls(maxPoolSize)
    }

    override fun preload(size: Int) {
        for (i in 0 until size) {
            acquire()
        }
    }

    override fun acquire(): T? {
        var result: T? = null
        try {
            if (count > 0) {
                result = items[count - 1] as T
                // Clearing the slot stops the pool from holding a reference to an object it has
                // handed out.
                items[count - 1] = null
                --count
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private operator fun contains(instance: T?): Boolean {
        for (i in 0 until count) {
            // Uses identity comparison, so an equal but distinct object can still be released into
            // the pool.
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        if (contains(instance)) {
            FusionLog.log("Already in the pool!")
            return false
        }
        if (count < items.size) {
            items[count] = instance
            ++count
            return true
        }
        return false
    }

    override fun size(): Int {
        return count
    }
}
