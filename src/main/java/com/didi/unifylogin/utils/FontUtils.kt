/*
 * Maps a few hyphenated locale codes to Locale objects and falls back to US English for anything
 * else.
 */
package com.didi.unifylogin.utils

import android.text.TextUtils

import java.util.Locale

object FontUtils {

    const val EN_US = "en-US"
    const val KO_KR = "ko-KR"
    const val ZH_TW = "zh-TW"
    const val ZH_HK = "zh-HK"
    const val CHINA = "zh-CN"

    /**
     * Null or empty input gives null. Example: "ja-JP" or EN_US itself gives Locale.US, while
     * "zh-HK" gives zh_HK.
     */
    fun code2SupportLocale(localeCode: String?): Locale? {
        if (TextUtils.isEmpty(localeCode)) {
            return null
        }
        var retLocale: Locale? = null
        retLocale = when (localeCode) {
            KO_KR -> Locale("ko", "KR")
            ZH_TW -> Locale("zh", "TW")
            ZH_HK -> Locale("zh", "HK")
            CHINA -> Locale.CHINA
            else -> return Locale.US
        }
        return retLocale ?: Locale.US
    }
}
