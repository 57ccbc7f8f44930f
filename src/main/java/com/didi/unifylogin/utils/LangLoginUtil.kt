/*
 * Caches one Resources object localized to the language from the network parameter listener.
 * getString builds it lazily on first use, and notifyLocaleChange rebuilds it, so strings follow
 * that language rather than the system locale.
 */
package com.didi.unifylogin.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

import com.didi.unifylogin.base.api.BaseListenerContainer

import java.util.Locale

/**
 * @desc :用于国际化的后会使用的工具类
 */
object LangLoginUtil {

    /**
     * Shared by all callers; it stays on the first language until notifyLocaleChange runs.
     */
    private var mResources: Resources? = null

    private fun getLocaleResources(context: Context): Resources {
        // A null language falls back to "en-US".
        val language: String = BaseListenerContainer.getNetParamListener().language ?: FontUtils.EN_US
        val resources = context.resources
        val configuration = resources.configuration
        val newConfiguration = Configuration(configuration)
        val laLc = language.split("-")
        // Example: "zh-TW" splits into Locale("zh", "TW"); a code without a hyphen, such as "en",
        // gives en_US.
        newConfiguration.setLocale(if (laLc.size >= 2) Locale(laLc[0], laLc[1]) else Locale("en", "US"))
        // A configuration context leaves the caller's own context and its resources untouched.
        return context.createConfigurationContext(newConfiguration).getResources()
    }

    fun getString(context: Context?, resId: Int): String {
        // A null context yields an empty string rather than a failure.
        if (context == null) return ""
        if (mResources == null) {
            mResources = getLocaleResources(context)
        }
        return mResources?.getString(resId) ?: ""
    }

    /**
     * Call this after the language changes, or getString keeps returning strings in the old
     * language.
     */
    fun notifyLocaleChange(context: Context) {
        mResources = getLocaleResources(context)
    }
}
