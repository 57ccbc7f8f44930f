/*
 * Base for modules configured by an Apollo toggle. setup registers one callback for both
 * cache-loaded and toggle-state events. Each run reads the toggle named apolloName and records
 * whether it is allowed. When it is allowed, the run reads every key of defaultValues from the
 * experiment, using the default as the fallback. If the resulting map differs from the cached
 * values, the subclass gets applyValues and then onApolloChanged, and the cache is replaced.
 * apolloName must be set before a callback fires.
 */
package com.didiglobal.carrot.interceptor

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.carrot.util.CarrotApolloUtil
import com.didiglobal.carrot.util.Logger
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException

/**
 *  增加Apollo配置
 */
abstract class CarrotBaseModule {

    /**
     * 当前应用的clazz
     */
    private val simpleName = this.javaClass.simpleName

    /**
     * tag的名称
     * @return String
     */
    protected open fun getTag(): String {
        return simpleName
    }

    /**
     * Apollo的开关名称
     */
    open var apolloName = ""

    /**
     * Apollo的对应的别名
     */
    open var apolloAlias = ""

    /**
     * 允许启动的key
     */
    private val allowKey = "carrot_${this.javaClass.name}_key_allow"

    /**
     * 默认的值
     * @return Map<String, Any>
     */
    abstract fun defaultValues(): Map<String, Any>

    /**
     * 更新配置
     * @param map Map<String, Any>
     */
    @Throws(JSONException::class)
    abstract fun applyValues(map: Map<String, Any>)

    /**
     * 缓存的值
     */
    protected val values = LinkedHashMap<String, Any>()

    /**
     * 是否已经启动
     */
    private val started = AtomicBoolean(false)

    /**
     * 是否允许
     */
    val allowed = AtomicBoolean(false)

    /**
     * 开始监听
     */
    fun setup() {
        // The guard makes sure listeners are added only once per instance, however often setup is
        // called.
        if (started.compareAndSet(false, true)) {
            val callback = Runnable {
                //初始化
                readApollo()
            }
            CarrotApolloUtil.addCacheLoadedListener(callback)
            CarrotApolloUtil.addToggleStateListener(callback)
        }
    }

    /**
     * Apollo回调让外部修改
     */
    protected open fun onApolloChanged(map: Map<String, Any>) {
    }

    /**
     * Apollo的状态是否变化
     * @param map Map<String, Any>
     * @return Boolean
     */
    private fun Map<String, Any>.sameValues(map: Map<String, Any>): Boolean {
        // Maps with different sizes differ. Otherwise every key must exist in the other map with
        // an equal value, and insertion order is ignored.
        if (size != map.size) {
            return false
        }
        for ((k, v) in this) {
            if (!map.containsKey(k)) {
                return false
            }
            if (map[k] != v) {
                return false
            }
        }
        return true
    }

    /**
     * 读取Apollo
     */
    private fun readApollo() {
        try {
            val newValues = LinkedHashMap<String, Any>()
            val toggle = Apollo.getToggle(apolloName)
            val isAllow = toggle.allow()
            // The allow flag is part of the map, so switching it alone counts as a change. When
            // the toggle is disallowed, the map holds only this key.
            newValues[allowKey] = isAllow
            allowed.set(isAllow)
            if (isAllow) {
                defaultValues().forEach {
                    newValues[it.key] = toggle.experiment.getParam(it.key, it.value)
                }
            }
            //是否有变化
            if (!newValues.sameValues(values)) {
                Logger.debug(getTag(), "apolloName=${apolloName} values=${Gson().toJson(newValues)}")
                applyValues(newValues)
                onApolloChanged(newValues)
                // The cache is replaced only after applyValues returns. If applyValues throws, the
                // old cache stays, so the next callback sees a difference and applies again.
                values.clear()
                values.putAll(newValues)
            }
        } catch (e: Exception) {
            // Failures are logged and swallowed, so a bad toggle never breaks the Apollo callback.
            Logger.error(getTag(), "readApollo error", e)
        }
    }

    /**
     * 更新名称
     * @param name String
     */
    protected fun updateApolloName(name: String) {
        apolloName = name
    }

    /**
     * 更新别名
     * @param name String
     */
    protected fun updateApolloAlias(name: String) {
        apolloAlias = name
    }


}
