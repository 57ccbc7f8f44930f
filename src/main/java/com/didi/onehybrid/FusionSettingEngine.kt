/*
 * Holds the hybrid engine's configuration, created from a mutable Builder whose fields start from
 * each setting type's DEFAULT object. Each Builder setter assigns one field and returns the same
 * builder, so calls can be chained. build() hands the builder to the constructor, whose init block
 * copies every field across. create() runs a configuration lambda on a new builder and then builds
 * it. needPreInitWebView is never taken from the builder, so it stays false.
 */
package com.didi.onehybrid

import com.didi.onehybrid.resource.HttpRequestCaller
import com.didi.onehybrid.util.log.FusionLogger

/**
 * 引擎设置
 */
class FusionSettingEngine(builder: Builder) {

    /**
     * DEFAULT is built once, when the companion is initialised, from a builder left with all its
     * default values.
     */
    companion object {
        @JvmField
        val DEFAULT = Builder().build()

        /**
         * Example: create { openResourceIntercept = true } sets that one flag on a new Builder and
         * keeps every other default.
         */
        inline fun create(block: Builder.() -> Unit): FusionSettingEngine {
            val builder = Builder()
            block(builder)
            return builder.build()
        }
    }

    /* 一些设置 */
    /**
     * 获取 离线包的Bundle 配置信息
     */
    @get:JvmName("offlineBundleSetting")
    val offlineBundleSetting: OfflineBundleSetting
    /**
     * This is a var, unlike the other settings, so it can be replaced after the engine is built.
     */
    @get:JvmName("bridgeSetting")
    var bridgeSetting: BridgeSetting
    @get:JvmName("resourceSetting")
    val resourceSetting: ResourceSetting
    @get:JvmName("fusionBusinessSetting")
    val fusionBusinessSetting: FusionBusinessSetting
    @Deprecated("已废弃", ReplaceWith("该功能由webview缓存池实现"))
    @get:JvmName("needPreInitWebView")
    var needPreInitWebView = false
        private set
    /**
     * The Java getter name differs from the Kotlin property name, so Java callers call
     * sFusionLogger().
     */
    @get:JvmName("sFusionLogger")
    val fusionLogger: FusionLogger?
    @get:JvmName("httpRequestCaller")
    val httpRequestCaller: HttpRequestCaller
    @get:JvmName("openResourceIntercept")
    val openResourceIntercept: Boolean
    /**
     * This refers to the builder's own map, not a copy, so later putExtra calls on that builder
     * are still seen here.
     */
    val extras: Map<String, Any>



    /**
     * Copies by reference, so the engine and its builder share the same setting objects.
     */
    init {
        offlineBundleSetting = builder.offlineBundleSetting
        bridgeSetting = builder.bridgeSetting
        resourceSetting = builder.resourceSetting

        fusionLogger = builder.fusionLogger
        httpRequestCaller = builder.httpRequestCaller
        fusionBusinessSetting = builder.fusionBusinessSetting
        openResourceIntercept = builder.openResourceIntercept
        extras = builder.extras
    }

    class Builder {
        var resourceSetting = ResourceSetting.DEFAULT
        var offlineBundleSetting = OfflineBundleSetting.DEFAULT
        var bridgeSetting = BridgeSetting.DEFAULT
        var fusionBusinessSetting = FusionBusinessSetting.DEFAULT
        /**
         * Null unless fusionLogger() is called.
         */
        var fusionLogger: FusionLogger? = null
        /**
         * HttpRequestCaller.DEFAULT() is called once for each builder created.
         */
        var httpRequestCaller: HttpRequestCaller = HttpRequestCaller.DEFAULT()
        var openResourceIntercept: Boolean = false
        /**
         * Each Builder gets a fresh map, but every engine it builds shares that map.
         */
        var extras:MutableMap<String, Any> =HashMap()


        fun bridgeSetting(bridgeSetting: BridgeSetting): Builder {
            this.bridgeSetting = bridgeSetting
            return this

        }

        fun fusionBusinessSetting(fusionBusinessSetting: FusionBusinessSetting):Builder{
            this.fusionBusinessSetting = fusionBusinessSetting
            return this
        }
        @Deprecated( "已废弃 仅为兼容旧版本" ,ReplaceWith("IWebIndicator"))
        fun putExtra(key: String, value: Any): Builder {
            // If the key is already present, its old value is overwritten.
            this.extras[key] = value
            return this
        }

        fun fusionLogger(fusionLogger: FusionLogger): Builder {
            this.fusionLogger = fusionLogger
            return this
        }

        fun httpRequestCaller(httpRequestCaller: HttpRequestCaller): Builder {
            this.httpRequestCaller = httpRequestCaller
            return this
        }

        /** 预初始化 WebView */
        @Deprecated("已废弃",ReplaceWith("该功能由webview缓存池实现"))
        fun preInitWebView(needPreInitWebView: Boolean): Builder {
            return this
        }

        /** 离线包相关设置 */
        fun offlineBundleSetting(offlineBundleSetting: OfflineBundleSetting): Builder {
            this.offlineBundleSetting = offlineBundleSetting
            return this
        }

        /** 资源 相关设置 */
        fun resourceSetting(resourceSetting: ResourceSetting): Builder {
            this.resourceSetting = resourceSetting
            return this
        }

        /**
         * Can be called more than once; every engine it returns shares this builder's extras map.
         */
        fun build(): FusionSettingEngine {
            return FusionSettingEngine(this)
        }

        /**
         * 是否开启 资源拦截 功能（不包含 离线包）
         * 默认不开启
         */
        fun enableOpenResourceIntercept(open: Boolean) :Builder{
            // Covers only the general resource interception, not offline bundles, and defaults to
            // false.
            this.openResourceIntercept = open
            return this
        }

    }

    /**
     * Leaves out extras and needPreInitWebView, and prints two fields under other labels:
     * sFusionLogger and openNewResourceIntercept.
     */
    override fun toString(): String {
        return "FusionSettingEngine(\n" +
                "*************** offlineBundleSetting=$offlineBundleSetting,\n" +
                "*************** bridgeSetting=$bridgeSetting, \n" +
                "*************** resourceSetting=$resourceSetting,\n" +
                "*************** sFusionLogger=$fusionLogger, \n" +
                "*************** fusionBusinessSetting=$fusionBusinessSetting,\n" +
                "*************** httpRequestCaller=$httpRequestCaller, \n" +
                "*************** openNewResourceIntercept=$openResourceIntercept\n"
    }


}
