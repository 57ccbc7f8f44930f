/*
 * Gives top-level checks and parsers for URLs, paths and preconditions, plus a per-ReactContext
 * registry that maps surface ids to containers. attachContainer registers or clears a container
 * under a surface id, and resolveContainer later looks it up by root view tag. Both take a lock on
 * the same WeakHashMap, and neither keeps the context or the container alive.
 */
package com.didi.drn.util

import android.net.Uri
import android.text.TextUtils
import com.facebook.react.bridge.ReactContext
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Unlike the two checks below, this only logs on failure and does not throw. The message lambda
 * runs only when the check fails.
 */
fun requireTrue(value: Boolean, lazyMessage: () -> Any) {
    if (!value) {
        val message = lazyMessage()
        Logger.logMessage(message.toString())
    }
}

fun requireNotEmptyString(value: String, lazyMessage: () -> Any) {
    if (value.isEmpty()) {
        val message = lazyMessage()
        Logger.logMessage(message.toString())
        // The same message is logged first and then thrown.
        throw IllegalStateException(message.toString())
    }
}

fun requireNotEmptyList(value: List<Any>, lazyMessage: () -> Any) {
    if (value.isEmpty()) {
        val message = lazyMessage()
        Logger.logMessage(message.toString())
        throw IllegalStateException(message.toString())
    }
}

fun isAssetsPath(path: String) : Boolean {
    return path.startsWith("assets://")
}

fun isDrnUrl(url: String): Boolean {
    if (TextUtils.isEmpty(url)) {
        return false
    }
    try {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        // The scheme compare is case-sensitive, and a relative string such as "page" has a null
        // scheme, so both give false.
        return "drn" == scheme
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun isHttpUrl(url: String): Boolean {
    if (TextUtils.isEmpty(url)) {
        return false
    }

    try {
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        return "http" == scheme || "https" == scheme
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return false
}

fun decodeUrl(url: String): String {
    if (TextUtils.isEmpty(url)) {
        return url
    }
    try {
        // Besides decoding %XX escapes, this turns "+" into a space. For example, "a%20b+c"
        // becomes "a b c".
        return URLDecoder.decode(url, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        e.printStackTrace()
    }
    return url
}

fun parseUrlParams(strUrlParam: String): Map<String, String> {
    val paramsMap = mutableMapOf<String, String>()
    if (TextUtils.isEmpty(strUrlParam)) {
        return paramsMap
    }

    val strSplit = "&"
    // Trailing empty pieces are dropped, so "a=1&" yields one pair.
    val strArrKV = strUrlParam.split(strSplit.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

    for (strKV in strArrKV) {
        val strEqualSign = "="
        // The value is only the text between the first and second "=". For example, "c=x=y" gives
        // c to "x", and "b=" gives b to "". Values are not URL-decoded, and a repeated key keeps
        // its last value.
        val strSplitKV = strKV.split(strEqualSign.toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (strSplitKV.size > 1) {
            paramsMap[strSplitKV[0]] = strSplitKV[1]
        } else if (strSplitKV.isNotEmpty() && !TextUtils.isEmpty(strSplitKV[0])) {
            paramsMap[strSplitKV[0]] = ""
        }
    }

    return paramsMap
}

fun splitUrlAndQuery(strUrls: String): Pair<String, String> {
    var strRealUrl = strUrls
    var strQuery = ""
    val length = strUrls.length
    var start = 0
    var end = length - 1
    var bOnceFind = false
    // trim leading and trailing whitespace and control characters
    while (start <= end) {
        // The first phase moves start past leading characters at or below a space. The second
        // phase moves end back past trailing ones. An all-blank input ends with an empty sValue.
        val bEmpty = strUrls[if (!bOnceFind) start else end] <= ' '
        if (!bOnceFind) {
            if (!bEmpty) {
                bOnceFind = true
            } else {
                start++
            }
        } else {
            if (!bEmpty) {
                break
            } else {
                end--
            }
        }
    }
    val sValue = strUrls.subSequence(start, end + 1).toString()
    val sSplit = sValue.split("[?]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    // When there is no "?" or nothing follows it, the pair is the untrimmed input and "". Anything
    // after a second "?" is dropped, so "  a?x=1?y " gives ("a", "x=1").
    if (sValue.length > 1 && sSplit.size > 1) {
        strRealUrl = sSplit[0]
        strQuery = sSplit[1]
    }
    return Pair(strRealUrl, strQuery)
}

/**
 * The container each surface of a React context renders into, by surface id (the root view tag),
 * so that an exception reported with a root view tag finds its container. Both are held weakly.
 */
private val surfaceContainers = WeakHashMap<ReactContext, MutableMap<Int, WeakReference<Any>>>()

fun ReactContext.attachContainer(surfaceId: Int, container: Any?) {
    // WeakHashMap is not thread-safe, so every read and write goes through this lock.
    synchronized(surfaceContainers) {
        val containers = surfaceContainers.getOrPut(this) { HashMap() }
        // A null container removes the surface's entry, but the per-context map created by
        // getOrPut stays. A second attach under the same id replaces the first.
        if (container == null) containers.remove(surfaceId) else containers[surfaceId] = WeakReference(container)
    }
}

/**
 * Returns null when the context has no map, the tag was never attached, or the container has been
 * garbage-collected.
 */
fun ReactContext.resolveContainer(rootViewTag: Int): Any? =
    synchronized(surfaceContainers) { surfaceContainers[this]?.get(rootViewTag)?.get() }
