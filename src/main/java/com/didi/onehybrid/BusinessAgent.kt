package com.didi.onehybrid

import android.content.Context
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.jsbridge.CallbackFunction
import com.didi.onehybrid.model.ThirdPageReminderData
import org.json.JSONObject

/**
 * A business's hooks into the web container, from the time before [FusionSettingEngine]: its user
 * agent, headers, trusted hosts, URL rewriting and interception, offline bundles and caching.
 * [FusionInitConfig] turns an agent into engine settings. Each hook answers as the settings'
 * defaults do until a business overrides it.
 */
abstract class BusinessAgent(val context: Context? = null) {

    /** The business's id, which each business names. */
    abstract fun getBusinessId(): String

    /** Before a page's call into a native module runs. */
    open fun beforeInvokeJSMethod(moduleName: String?, functionName: String?, args: JSONObject?, callback: CallbackFunction?) {
    }

    open fun isOfflineOpen(): Boolean = false

    open fun getPhone(): String = ""

    open fun getBusinessUA(): String = ""

    open fun getCommonHeaders(): Map<String, String> = LinkedHashMap()

    open fun getThirdPageReminderData(context: Context): ThirdPageReminderData = ThirdPageReminderData.getInstance()

    open fun getTrustedHosts(): List<String> = ArrayList()

    open fun getLegacyValue(): String? = ""

    open fun onInit(context: Context) {
    }

    /** true stops the URL from loading. */
    open fun shouldOverrideUrlLoading(context: Context?, url: String): Boolean = false

    open fun isEnabled(): Boolean = false

    open fun getThirdHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? = null

    open fun rewriteUrl(url: String): String = url

    /** true takes the page's resource request out of the web view's own loading. */
    open fun shouldIntercept(context: Context?, url: String?): Boolean = false

    /** The engine's cache settings unless the business has its own. */
    open fun getFusionCacheConfig(): FusionCacheConfig? = FusionEngine.getCacheConfig()

    override fun toString(): String {
        return "BusinessAgent(" + javaClass.name + ", businessId=" + getBusinessId() + ")"
    }
}
