/*
 * Records one instance: the config it was requested with, the config to release, its state, and
 * the container, root view, extra JSON and bundle key bound to it. The *Value properties read the
 * same fields, and extraValue also writes through to extra.
 */
package com.didi.drn.datamodel

import com.didi.drn.api.core.DRNContainer
import com.didi.drn.container.DRNView
import com.didi.drn.core.DRNInstanceConfig
import org.json.JSONObject

/**
 * As a data class, its equals, hashCode and copy cover all seven constructor properties, including
 * the mutable ones.
 */
data class DRNInstanceInfo(
    // 入参里面的实例信息
    @get:JvmName("originInstanceConfig")
    val originInstanceConfig: DRNInstanceConfig,
    // 可释放的实例信息
    @get:JvmName("disposeInstanceConfig")
    val disposeInstanceConfig: DRNInstanceConfig,
    // 标识可用可回收还是已销毁
    @get:JvmName("instanceState")
    val instanceState: DRNInstanceState,
    // 实例化对象
    @get:JvmName("drnContainer")
    var drnContainer: DRNContainer?,
    @get:JvmName("drRootView")
    var drRootView: DRNView?,
    @get:JvmName("extra")
    var extra: JSONObject?,
    @get:JvmName("bundleKey")
    var bundleKey: BundleKey
) {
    // The same fields under the names most callers read them by.
    val originInstanceConfigValue: DRNInstanceConfig get() = originInstanceConfig
    val disposeInstanceConfigValue: DRNInstanceConfig get() = disposeInstanceConfig
    val drnContainerValue: DRNContainer? get() = drnContainer
    val drRootViewValue: DRNView? get() = drRootView
    var extraValue: JSONObject?
        get() = extra
        set(value) { extra = value }
}
