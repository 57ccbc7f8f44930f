package com.didichuxing.unifybridge.core.utils

import android.net.Uri

object UriUtil {

    /** [url] with the query parameter [key]=[value] added (an absent value as empty). */
    @JvmStatic
    fun appendUrl(url: String, key: String, value: String?): String =
        Uri.parse(url).buildUpon().appendQueryParameter(key, value ?: "").build().toString()
}
