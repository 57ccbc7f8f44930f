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
    override fun formatUrl(url: String): String {
        return fusionSettingEngine.fusionBusinessSetting.formatUrl(url)
    }

    override fun getUserAgent(): String {
        return fusionSettingEngine.fusionBusinessSetting.getUserAgent()
    }

    override fun getExtraHeaders(): Map<String, String> {
        return fusionSettingEngine.fusionBusinessSetting.getExtraHeaders()
    }

    override fun getThirdHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
        return fusionSettingEngine.fusionBusinessSetting.getThirdHostInterceptListener()
    }

    override fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
        return fusionSettingEngine.fusionBusinessSetting.getThirdPageReminderData(context)
    }

    override fun getBusinessId(): String {
        return "-1"
    }

    override fun getWhiteList(): List<String> {
        return fusionSettingEngine.fusionBusinessSetting.getWhiteList()
    }

    override fun interceptUrl(context: Context?, url: String): Boolean {
        return context?.let {
            fusionSettingEngine.fusionBusinessSetting.interceptUrl(
                it,
                url
            )
        } ?: false
    }

    override fun initialize(context: Context) {
        super.initialize(context)
        fusionSettingEngine.fusionBusinessSetting.initialize(context)
    }

    override fun overrideUrl(context: Context?, url: String?): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return fusionSettingEngine.fusionBusinessSetting.isEnabled()
    }
}
