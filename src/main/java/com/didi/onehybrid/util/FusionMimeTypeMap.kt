package com.didi.onehybrid.util

import android.webkit.MimeTypeMap
import java.util.Locale

/**
 * The MIME type of a page's resource, told by the extension of its URL's path (the query and
 * fragment left out): the web's own types first, then the platform's table; null when neither
 * knows the extension.
 */
object FusionMimeTypeMap {

    private val WEB_TYPES = mapOf(
        "html" to "text/html",
        "htm" to "text/html",
        "js" to "application/javascript",
        "mjs" to "application/javascript",
        "css" to "text/css",
        "json" to "application/json",
        "png" to "image/png",
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "gif" to "image/gif",
        "webp" to "image/webp",
        "svg" to "image/svg+xml",
        "ico" to "image/x-icon",
        "woff" to "font/woff",
        "woff2" to "font/woff2",
        "ttf" to "font/ttf",
        "otf" to "font/otf"
    )

    @JvmStatic
    fun getMimeTypeFromUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        var path = url.substringBefore('#').substringBefore('?')
        path = path.substringAfterLast('/')
        val dot = path.lastIndexOf('.')
        if (dot < 0 || dot == path.length - 1) {
            return null
        }
        val extension = path.substring(dot + 1).lowercase(Locale.ROOT)
        return WEB_TYPES[extension] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
