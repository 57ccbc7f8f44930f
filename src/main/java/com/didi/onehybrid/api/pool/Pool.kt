package com.didi.onehybrid.api.pool

/**
 * 泛型对象池接口
 */
interface Pool<T> {
    /**
     * 预加载指定数量的对象
     */
    fun preload(size: Int)
    /**
     * 获取对象，可能返回 null
     */
    fun acquire(): T?
    /**
     * 释放对象回池中
     */
    fun release(instance: T): Boolean
    /**
     * 当前池中对象数量
     */
    fun size(): Int
}
