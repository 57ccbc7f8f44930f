/*
 * Fixed-capacity LIFO stack of instances. release pushes onto the top unless that same object is
 * already held or the array is full. acquire pops the most recently released instance, or returns
 * null when empty.
 */
package com.didi.drn.impl

import com.didi.drn.api.pool.Pool

/**
 * 通用的池子实现
 */
open class SamplePool<T> : Pool<T> {
    private val pool : Array<Any?>
    /**
     * Number of filled slots: indices 0 until count hold instances and the remaining slots are
     * null.
     */
    private var count = 0
    constructor(maxPoolSize : Int){
        pool = arrayOfNulls(maxPoolSize)
    }

    /**
     * 从池子中取出并丢弃指定数量的实例
     */
    override fun setCapacity(capacity: Int) {
        // Pops and discards up to capacity instances. For example, 3 on a pool holding 2 empties
        // it, and the third acquire just returns null.
        repeat(capacity){
            acquire()
        }
    }
    override fun acquire(): T? {
        try {
            if (count > 0) {
                val index = count - 1
                val instance = pool[index] as T
                pool[index] = null
                count--
                return instance
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        return null
    }

    /**
     * 判断目标对象是否在数组中
     */
    private fun contains(instance: T): Boolean {
        for (i in 0 until count) {
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }

    /**
     * 同一个缓存实例不能在池子中存在多份
     */
    override fun release(instance: T): Boolean {
        if (contains(instance)) {
            return false
        }
        if (count < pool.size) {
            pool[count] = instance
            count++
            return true
        }
        return false
    }

    override fun size(): Int {
        return count
    }
}
