/*
 * Describes offline-bundle configuration that a host implements. Subclasses must provide appKey,
 * hybridUrl, cityId and a per-URL isOfflineOpen2 check, while isOpen, phone and
 * webResourceInterceptor fall back to false, an empty string and null. DEFAULT turns offline
 * bundles off for every URL, with empty strings and cityId -1. toString prints the deprecated
 * isOpen flag rather than any per-URL result.
 */
package com.didi.onehybrid

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor

/**
 * 离线包的配置接口
 */
abstract class OfflineBundleSetting{

    /**
     * Decides, for each URL, whether offline bundles are used for it.
     */
    abstract fun isOfflineOpen2(url: String):Boolean

    @Deprecated("已废弃",ReplaceWith("isOfflineOpen(url:String)"))
    open val isOpen:Boolean  get() = false

    abstract val appKey:String
    abstract val hybridUrl:String

    /**
     * 获取宿主提供的 WebResourceInterceptor
     *
     * 这里可以返回 未实现   WebResourceInterceptor 和 webResourceInterceptor 进行组装
     */
    open val webResourceInterceptor: WebResourceInterceptor? get() = null
    abstract val cityId:Int
    open val phone:String get() = ""



    override fun toString(): String {
        return "OfflineBundleSetting(${this.javaClass.name}, appKey=$appKey,hybridUrl=$hybridUrl " +
                ",cityId=$cityId, phone=$phone " +
                ", isOfflineOpen()=$isOpen)"
    }

    companion object {
        @JvmField
        val DEFAULT:OfflineBundleSetting = object :OfflineBundleSetting(){
            override fun isOfflineOpen2(url: String): Boolean {
                return false
            }

            override val isOpen: Boolean
                get() = false

            override val appKey: String
                get() = ""
            override val hybridUrl: String
                get() = ""
            // -1 marks that DEFAULT has no city.
            override val cityId: Int
                get() = -1


        }
    }



}
