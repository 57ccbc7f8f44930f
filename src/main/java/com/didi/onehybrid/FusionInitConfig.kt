/*
 * Holds legacy initialisation values and an optional BusinessAgent, and converts them into a
 * FusionSettingEngine. buildSettingEngine wraps the config in anonymous BridgeSetting,
 * OfflineBundleSetting, FusionBusinessSetting and ResourceSetting objects. Each of these forwards
 * queries to the agent when present and otherwise falls back to fixed values or the base-class
 * defaults. Values reach the config only through Builder: set fields on it, call build, then call
 * buildSettingEngine on the result.
 */
package com.didi.onehybrid

import android.content.Context

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import com.didi.onehybrid.jsbridge.InvokeMessage
import com.didi.onehybrid.model.ThirdPageReminderData
import com.didi.onehybrid.util.log.FusionLogger

import kotlin.DeprecationLevel
import kotlin.ReplaceWith

/**
 * OneHybrid - 全局配置和初始化配置
 *
 */
@Deprecated("请使用FusionSettingEngine替代", level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("FusionSettingEngine"))
class FusionInitConfig constructor(private val builder: Builder) {
    // 初始化的参数
    val phone: String
    val cityId: Int
    val appKey: String
    val hybridUrl: String
    /**
     * Same map object as the builder's, so later putExtraAttr calls on that builder show up here.
     */
    val extraAttrsMap: Map<String, Any>
    val businessAgent: BusinessAgent?
    val fusionLogger: FusionLogger?

    init {
        this.phone = builder.phone
        this.cityId = builder.cityId
        this.appKey = builder.appKey
        this.hybridUrl = builder.hybridUrl
        this.extraAttrsMap = builder.extraAttrsMap
        this.businessAgent = builder.businessAgent
        this.fusionLogger = builder.fusionLogger
    }

    /**
     * Each call builds a fresh engine; the adapters read fields and the agent at query time rather
     * than copying results.
     */
    fun buildSettingEngine(): FusionSettingEngine {
        val builder: FusionSettingEngine.Builder = FusionSettingEngine.Builder()

        // The logger is passed on only when set; otherwise the engine builder is not told about
        // one.
        fusionLogger?.let {
            builder.fusionLogger(fusionLogger)
        }

        // Without an agent both hooks do nothing; with one, the module, function and args are
        // forwarded before each call, with null as the fourth argument.
        builder.bridgeSetting(object : BridgeSetting() {
            override fun beforeInvokeJSMethod(invokeMessage: InvokeMessage) {
                businessAgent?.let {
                    it.beforeInvokeJSMethod(invokeMessage.getModuleName()
                            , invokeMessage.getFunctionName(), invokeMessage.getArgs(), null)
                }
            }

            override fun afterInvokeJSMethod(invokeMessage: InvokeMessage) {
            }
        })

        builder.offlineBundleSetting(object : OfflineBundleSetting() {
            // Offline mode needs both appKey and hybridUrl non-empty before the agent is asked;
            // e.g. appKey "k" with hybridUrl "" gives false, as does a missing agent.
            override val isOpen: Boolean
                get() = if (this@FusionInitConfig.appKey.isNullOrEmpty() || this@FusionInitConfig.hybridUrl.isNullOrEmpty()) false else businessAgent?.isOfflineOpen() ?: false

            // Ignores url and gives the same answer as isOpen.
            override fun isOfflineOpen2(url: String): Boolean {
                return if (this@FusionInitConfig.appKey.isNullOrEmpty() || this@FusionInitConfig.hybridUrl.isNullOrEmpty()) false else businessAgent?.isOfflineOpen() ?: false
            }

            override val appKey: String
                get() = this@FusionInitConfig.appKey

            override val phone: String
                get() {
                    // The agent's phone wins; a null agent, or a null or empty result, falls back
                    // to the builder-supplied phone.
                    val phone = this@FusionInitConfig.businessAgent?.getPhone()
                    return if (phone.isNullOrEmpty()) this@FusionInitConfig.phone else phone
                }

            override val hybridUrl: String
                get() = this@FusionInitConfig.hybridUrl

            override val cityId: Int
                get() = this@FusionInitConfig.cityId
        })

        // Each override asks the agent first and uses the base default, or an empty value, when
        // the agent is absent or returns null.
        builder.fusionBusinessSetting(object : FusionBusinessSetting() {
            override fun getBusinessUA(): String {
                return businessAgent?.getBusinessUA() ?: ""
            }

            override fun getCommonHeaders(): Map<String, String> {
                return businessAgent?.getCommonHeaders() ?: LinkedHashMap<String, String>()
            }

            override fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
                // The early return in the elvis branch yields the same result as a plain fallback.
                return businessAgent?.getThirdPageReminderData(context)
                        ?: return super.getThirdPageReminderData(context)
            }

            override fun getTrustedHosts(): List<String> {
                return businessAgent?.getTrustedHosts() ?: super.getTrustedHosts()
            }

            override fun getLegacyValue(): String? {
                return businessAgent?.getLegacyValue() ?: super.getLegacyValue()
            }

            override fun onInit(context: Context) {
                // The base onInit is empty, so only the agent does any work here.
                super.onInit(context)
                businessAgent?.onInit(context)
            }

            override fun shouldOverrideUrlLoading(context: Context, url: String): Boolean {
                // With no agent, URLs are never intercepted.
                return businessAgent?.shouldOverrideUrlLoading(context, url) ?: return false
            }

            override val isEnabled: Boolean
                get() = businessAgent?.isEnabled() ?: super.isEnabled

            override fun getThirdHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
                return businessAgent?.getThirdHostInterceptListener() ?: super.getThirdHostInterceptListener()
            }

            override fun rewriteUrl(url: String): String {
                // Without an agent, the URL passes through unchanged.
                return businessAgent?.rewriteUrl(url) ?: url
            }
        })

        builder.resourceSetting(object : ResourceSetting() {
            override fun shouldIntercept(view: IWebView?, url: String?): Boolean {
                // The agent receives the web view's activity, or null when the view is null; with
                // no agent there is no interception.
                return businessAgent?.shouldIntercept(view?.getActivity(), url)
                        ?: false
            }

            // No resource interceptor is ever supplied through this path.
            override val webResourceInterceptor: WebResourceInterceptor?
                get() = null

            // When the agent or its cache config is missing, HTML is ignored by default (true) and
            // images are not blocked (false).
            override val isIgnoreHtml: Boolean
                get() = businessAgent?.getFusionCacheConfig()?.isIgnoreHtml() ?: true

            override val isNeedBlockImage: Boolean
                get() = businessAgent?.getFusionCacheConfig()?.isBlockImage() ?: false
        })


        return builder.build()
    }

    override fun toString(): String {
        return "FusionInitConfig(phone='$phone', cityId=$cityId, appKey='$appKey', hybridUrl='$hybridUrl', extraAttrsMap=$extraAttrsMap, businessAgent=$businessAgent, sFusionLogger=$fusionLogger)"
    }

    /**
     * Two setter styles. Raw setters return nothing and assign exactly what they are given. Fluent
     * setters return the builder for chaining and, for strings, skip null so the previous value
     * stays.
     */
    class Builder {
        var phone: String = ""
            private set
        var cityId: Int = 0
            private set
        var appKey: String = ""
            private set
        var hybridUrl: String = ""
            private set
        /**
         * Replaced wholesale by setExtraAttrsMap and added to by putExtraAttr, which overwrites an
         * existing key.
         */
        var extraAttrsMap: MutableMap<String, Any> = HashMap<String, Any>()
            private set
        var businessAgent: BusinessAgent? = null
            private set
        var fusionLogger: FusionLogger? = null
            private set

        fun build(): FusionInitConfig {
            // Each build creates a new config from the current values; configs built from the same
            // builder share its extra-attributes map.
            return FusionInitConfig(this)
        }

        fun setPhoneRaw(phone: String) {
            this.phone = phone
        }

        fun setPhone(phone: String?): Builder {
            if (phone != null) {
                this.phone = phone
            }
            return this
        }

        fun setCityIdRaw(cityId: Int) {
            this.cityId = cityId
        }

        fun setCityId(cityId: Int): Builder {
            this.cityId = cityId
            return this
        }

        fun setAppKeyRaw(appKey: String) {
            this.appKey = appKey
        }

        fun setAppKey(appKey: String?): Builder {
            if (appKey != null) {
                this.appKey = appKey
            }
            return this
        }

        fun setHybridUrlRaw(hybridUrl: String) {
            this.hybridUrl = hybridUrl
        }

        fun setHybridUrl(hybridUrl: String?): Builder {
            if (hybridUrl != null) {
                this.hybridUrl = hybridUrl
            }
            return this
        }

        fun setExtraAttrsMap(extraAttrsMap: MutableMap<String, Any>) {
            this.extraAttrsMap = extraAttrsMap
        }

        fun putExtraAttr(key: String, value: Any): Builder {
            extraAttrsMap.put(key, value)
            return this
        }

        /**
         * Unlike setBusinessAgent, this accepts null and so can clear a previously set agent.
         */
        fun setBusinessAgentRaw(businessAgent: BusinessAgent?) {
            this.businessAgent = businessAgent
        }

        fun setBusinessAgent(businessAgent: BusinessAgent): Builder {
            this.businessAgent = businessAgent
            return this
        }

        /**
         * Likewise, this is the only way to clear the logger.
         */
        fun setFusionLoggerRaw(fusionLogger: FusionLogger?) {
            this.fusionLogger = fusionLogger
        }

        fun setFusionLogger(fusionLogger: FusionLogger): Builder {
            this.fusionLogger = fusionLogger
            return this
        }
    }
}
