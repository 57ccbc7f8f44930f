package com.draberio.bundle.manager.util

import android.net.Uri

/**
 * 切割 long 的链接参数
 */
fun String.getLongQuery(key: String): Long? {
    return try {
        // A missing parameter gives null without an exception. A non-numeric value such as "abc"
        // throws NumberFormatException, which is caught below and also gives null.
        Uri.parse(this).getQueryParameter(key)?.toLong()
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.error("getLongQuery, e = ${e.message}")
        null
    }
}

/**
 * 切割 string 的链接参数
 */
fun String.getStringQuery(key: String): String? {
    return try {
        Uri.parse(this).getQueryParameter(key)
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.error("getStringQuery, e = ${e.message}")
        null
    }
}

/**
 * 判断 drn url 格式是否有效，不考虑参数，判断范围为 drn://router/bundle
 */
fun String.isDrnUrlValid(): Boolean {
    return try {
        val uri = Uri.parse(this)
        // The path is matched by prefix, so "/bundles" and "/bundle/x" also pass.
        uri.scheme == "drn" && uri.host == "router" && (uri.path?.startsWith("/bundle") == true)
    } catch (e: Exception) {
        e.printStackTrace()
        LogUtils.error("isDrnUrlValid, e = ${e.message}")
        false
    }
}
