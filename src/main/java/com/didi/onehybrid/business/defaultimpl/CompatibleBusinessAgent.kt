/*
 * Adapts the setting object held by a FusionSettingEngine to the BusinessAgent contract. Most
 * overrides pass their arguments to fusionBusinessSetting and return its answer unchanged, so
 * behaviour follows that setting object. A few answers are fixed here instead. The business id is
 * always "-1". shouldIntercept always returns false. shouldOverrideUrlLoading returns false
 * without asking the setting when no context is given.
 */
package com.didi.onehybrid.business.defaultimpl

import android.content.Context

import com.didi.onehybrid.BusinessAgent
import com.didi.onehybrid.FusionSettingEngine
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.model.ThirdPageReminderData

/**
 * 兼容老接口
 */
class CompatibleBusinessAgent(private val fusionSettingEngine: FusionSettingEngine, context: Context?) :
    BusinessAgent(context = context) {
    override fun rewriteUrl(url: String): String {
        return fusionSettingEngine.fusionBusinessSetting.rewriteUrl(url)
    }

    override fun getBusinessUA(): String {
        return fusionSettingEngine.fusionBusinessSetting.getBusinessUA()
    }

    override fun getCommonHeaders(): Map<String, String> {
        return fusionSettingEngine.fusionBusinessSetting.getCommonHeaders()
    }

    override fun getThirdHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
        return fusionSettingEngine.fusionBusinessSetting.getThirdHostInterceptListener()
    }

    override fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
        return fusionSettingEngine.fusionBusinessSetting.getThirdPageReminderData(context)
    }

    /**
     * Fixed value; it does not come from the setting object.
     */
    override fun getBusinessId(): String {
        return "-1"
    }

    override fun getTrustedHosts(): List<String> {
        return fusionSettingEngine.fusionBusinessSetting.getTrustedHosts()
    }

    /**
     * A null context short-circuits to false, so the setting is only asked with a non-null
     * Context.
     */
    override fun shouldOverrideUrlLoading(context: Context?, url: String): Boolean {
        return context?.let {
            fusionSettingEngine.fusionBusinessSetting.shouldOverrideUrlLoading(
                it,
                url
            )
        } ?: false
    }

    /**
     * Base initialisation runs before the setting's own onInit.
     */
    override fun onInit(context: Context) {
        super.onInit(context)
        fusionSettingEngine.fusionBusinessSetting.onInit(context)
    }

    /**
     * Always false, whatever the context or url.
     */
    override fun shouldIntercept(context: Context?, url: String?): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return fusionSettingEngine.fusionBusinessSetting.isEnabled
    }
}
