/*
 * Base for business customisation of the hybrid web container. Subclasses override hooks for the
 * user agent, extra headers, URL rewriting, init, URL-loading interception, trusted hosts and
 * third-party page reminders, and only shouldOverrideUrlLoading must be implemented. The companion
 * also holds one list of LoadUrlInterceptor objects, shared by all instances, that addInterceptor
 * appends to.
 */
package com.didi.onehybrid

import android.content.Context

import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.interceptor.LoadUrlInterceptor
import com.didi.onehybrid.model.ThirdPageReminderData

import kotlin.ReplaceWith
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * 自定义业务相关的处理
 *
 */
abstract class FusionBusinessSetting {
    /**
     * 获取UA String
     */
    open fun getBusinessUA(): String {
        return ""
    }

    /**
     * 为WebView加适配header里的信息
     */
    open fun getCommonHeaders(): Map<String, String> {
        // A new empty map on every call, so a caller mutating the result does not affect later
        // calls.
        return LinkedHashMap<String, String>()
    }

    /**
     * 自定义 URL 重定向处理
     *
     * @param url 原URL
     * @return 重定向后的URL
     */
    open fun rewriteUrl(url: String): String {
        return url
    }

    /**
     * AndroidSDK-H5容器的全局初始化
     *
     * @param context AppContext
     */
    open fun onInit(context: Context) {
    }

    /**
     * URL加载过程中的拦截处理
     *
     * @param context app context
     * @param url     要加载的url
     * @return true: 中断要加载的URL，false: 继续
     */
    abstract fun shouldOverrideUrlLoading(context: Context, url: String): Boolean

    /**
     * 获取第三方页面的提醒数据
     *
     * @param context app context
     */
    open fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
        return ThirdPageReminderData.getInstance()
    }

    /**
     * 获取信任域名
     */
    open fun getTrustedHosts(): List<String> {
        return ArrayList()
    }

    /**
     * 暂留字段，无实际用途，禁止使用
     */
    @Deprecated("已废弃，无实际用途", ReplaceWith(""))
    open fun getLegacyValue(): String? {
        return ""
    }

    /**
     * Disabled unless a subclass overrides it.
     */
    open val isEnabled: Boolean
        get() = false

    /**
     * 获取  [WebDelegate.ThirdHostInterceptListener]
     */
    open fun getThirdHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
        return null
    }

    /**
     * Calls the overridable getters, so a subclass's UA and headers appear in the output.
     */
    public override fun toString(): String {
        return ("FusionBusinessSetting(" + javaClass.name + ", BusinessUA=" + this.getBusinessUA()
                + ", CommonHeaders= " + this.getCommonHeaders()
                + ",)")
    }

    companion object {
        @JvmField
        val DEFAULT: FusionBusinessSetting = object : FusionBusinessSetting() {
            // Never intercepts: every URL continues loading.
            public override fun shouldOverrideUrlLoading(context: Context, url: String): Boolean {
                return false
            }
        }
        /**
         * Shared by every FusionBusinessSetting; added interceptors stay in insertion order and
         * duplicates are kept.
         */
        private val loadUrlInterceptors: MutableList<LoadUrlInterceptor> = ArrayList<LoadUrlInterceptor>()

        /**
         * 添加UrlLoad拦截器 [.getInterceptors]
         *
         * @param interceptor 自定义URL loading拦截器
         */
        @JvmStatic
        fun addInterceptor(interceptor: LoadUrlInterceptor) {
            getInterceptors().add(interceptor)
        }

        /**
         * * 获取UrlLoad拦截器集合
         */
        fun getInterceptors(): MutableList<LoadUrlInterceptor> {
            // Returns the live list, not a copy, so callers can add or remove entries directly.
            return loadUrlInterceptors
        }
    }
}
