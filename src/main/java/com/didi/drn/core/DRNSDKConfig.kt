/*
 * Holds the SDK-wide DRN settings, which are fixed once built except for the bundle management
 * params, which stay reassignable. Values are set on a Builder, either through its chaining with*
 * methods, its public vars or the create block. The init block then copies them once into the
 * config. Each flag defaults to false and each optional collaborator to null, and the default
 * reuse policy never reuses an engine. A bundle management config given to the builder is wrapped
 * in BundleSDKParamsImpl when copied.
 */
package com.didi.drn.core

import com.didi.drn.api.logger.DRNLogger
import com.didi.drn.bundle.manager.BundleSDKParamsImpl
import com.didi.drn.debugpanel.IDebugPanelRouter

class DRNSDKConfig constructor(builder: Builder) {
    /**
     * 这里是是否idleCreate instance
     */
    val isIdleCreate: Boolean

    /**
     * Logger实现
     */
    val dRNLogger: DRNLogger?

    /**
     * 是否使用instance池
     */
    val useDRNInstancePool: Boolean

    /**
     * 是否开启DevSupport
     */
    val devSupport: Boolean

    /**
     * 是否开启 Logger Print
     */
    val isLoggerPrint: Boolean

    /**
     * Null when the builder had no bundle management config; otherwise a BundleSDKParamsImpl
     * wrapping it.
     */
    var bundleManagementModuleConfig: BundleSDKParamsImpl?


    val debugPanelRouter: IDebugPanelRouter?

    val mReuseEngineConfig: ReuseEngineConfig

    /**
     * Reads each builder field once at construction, so reassigning builder fields afterwards does
     * not change this config.
     */
    init {
        isIdleCreate = builder.idleCreate
        dRNLogger = builder.logger
        useDRNInstancePool = builder.useDRNInstancePool
        devSupport = builder.devSupport
        isLoggerPrint = builder.loggerPrint
        bundleManagementModuleConfig = builder.bundleManagementModuleConfig?.let { BundleSDKParamsImpl(it) }
        debugPanelRouter = builder.debugPanelRouter
        mReuseEngineConfig = builder.mReuseEngineConfig
    }

    /**
     * Lists only the five simple settings; bundle management, the debug panel router and the reuse
     * config are left out.
     */
    override fun toString(): String {
        return "DRNSDKConfig(" +
                "isIdleCreate=$isIdleCreate, " +
                "mDRNLogger=$dRNLogger, " +
                "useDRNInstancePool=$useDRNInstancePool, " +
                "devSupport=$devSupport, " +
                "isLoggerPrint=$isLoggerPrint)"
    }

    /**
     * Each with* method sets one field and returns the same builder so calls can chain. The vars
     * can also be assigned directly.
     */
    class Builder {
        /**
         * 这里是是否idleCreate instance
         */
        var idleCreate: Boolean = false

        /**
         * Logger实现
         */
        var logger: DRNLogger? = null

        /**
         * 是否使用instance池
         */
        var useDRNInstancePool: Boolean = false

        /**
         * 是否开启DevSupport
         */
        var devSupport: Boolean = false

        /**
         * 是否开启 Logger Print
         */
        var loggerPrint: Boolean = false

        /**
         * bundle管理模块所需的一些参数
         */
        var bundleManagementModuleConfig: BundleManagementModuleConfig? = null

        var debugPanelRouter: IDebugPanelRouter? = null


        /**
         * 复用engine的配置，默认 每次都会重建engine。
         */
        var mReuseEngineConfig: ReuseEngineConfig = object : ReuseEngineConfig() {
            // The default policy answers false for every bundle name, so no engine is reused
            // unless the caller installs another policy.
            override fun isReusable(bundleName: String): Boolean {
                return false
            }

        }

        /**
         * Each call creates a new config from the builder's current values, so one builder can be
         * built more than once.
         */
        fun build(): DRNSDKConfig {
            return DRNSDKConfig(this)
        }

        /**
         * 设置是否开启闲时预加载模式
         * @param state Boolean
         */
        fun withIdleCreate(state: Boolean): Builder {
            idleCreate = state
            return this
        }

        /**
         * 设置日志实现
         * @param logger DRNLogger
         */
        fun withLogger(logger: DRNLogger): Builder {
            this.logger = logger
            return this
        }

        /**
         * 是否使用instance池
         */
        fun withUseDRNInstancePool(used: Boolean): Builder {
            this.useDRNInstancePool = used
            return this
        }

        /**
         * 是否开启DevSupport
         */
        fun withDevSupport(isDevSupport: Boolean): Builder {
            this.devSupport = isDevSupport
            return this
        }

        /**
         * log打印
         */
        fun withLoggerPrint(isPrint: Boolean): Builder {
            this.loggerPrint = isPrint
            return this
        }

        /**
         * 设置bundle管理模块所需的一些参数
         * @param config BundleManagementModuleConfig
         */
        fun withBundleManagementModuleConfig(config: BundleManagementModuleConfig): Builder {
            this.bundleManagementModuleConfig = config
            return this
        }

        /**
         * 设置 调试面板路由接口，业务可实现该接口，实现跳转到调试面板逻辑
         * @param pageRouter IDebugPanelRouter
         */
        fun withDebugPanelRouter(pageRouter: IDebugPanelRouter): Builder {
            this.debugPanelRouter = pageRouter
            return this
        }

        /**
         * 设置复用engine的配置
         * @param reuseEngineConfig ReuseEngineConfig
         */
        fun withReuseEngineConfig(reuseEngineConfig: ReuseEngineConfig): Builder {
            this.mReuseEngineConfig = reuseEngineConfig
            return this
        }
    }

    companion object {

        /**
         * Built once from an untouched Builder: every flag is false, optional parts are null and
         * engines are never reused.
         */
        @JvmField
        val defaultConfig: DRNSDKConfig = Builder().build()

        @JvmStatic
        @Deprecated("已废弃")
        fun reserved() {
            //no op
        }

        /**
         * Applies the block to a new Builder and builds it. Example: create { idleCreate = true }
         * yields a config whose only non-default value is isIdleCreate.
         */
        fun create(block: Builder.() -> Unit): DRNSDKConfig {
            return Builder().apply(block).build()
        }
    }
}
