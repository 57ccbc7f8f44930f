/*
 * Wraps Android SharedPreferences: each helper opens the named file in MODE_PRIVATE through getSp,
 * then reads, writes or removes keys. Writes use apply(), which updates memory at once and saves
 * to disk in the background, so an immediate read sees the new value. The second group repeats the
 * Context extensions as plain functions that take the context first. Without @JvmName, both forms
 * would compile to the same JVM signature, for example clearSp(Context, String), and clash.
 */
package com.draberio.bundle.manager.util

import android.content.Context
import android.content.SharedPreferences

/**
 * These store names are private, so callers outside this file must pass their own spName strings.
 */
private const val managerSpName = "sp_drn_bundle_manager"
private const val cleanerSpName = "sp_drn_bundle_cleaner"
private const val envSpName = "sp_drn_bundle_env"
private const val debugLockSpName = "sp_drn_bundle_debug_lock"
private const val coverManagerSpName = "sp_drn_bundle_cover_manager"
private const val globalConfigSpName = "sp_drn_bundle_global_config"
private const val minVersionSpName = "sp_drn_bundle_min_version"
private const val presetSpName = "sp_drn_bundle_preset"
private const val localDevSpName = "sp_drn_bundle_local_dev"

fun Context.clearSp(spName: String) {
    // clear() removes every key in this one named file; other stores are left untouched.
    return getSp(spName).edit().clear().apply()
}

fun Context.putSpBoolean(spName: String, key: String, value: Boolean) {
    return getSp(spName).edit().putBoolean(key, value).apply()
}

fun Context.putSpInt(spName: String, key: String, value: Int) {
    return getSp(spName).edit().putInt(key, value).apply()
}

fun Context.putSpLong(spName: String, key: String, value: Long) {
    return getSp(spName).edit().putLong(key, value).apply()
}

fun Context.putSpString(spName: String, key: String, value: String) {
    return getSp(spName).edit().putString(key, value).apply()
}

fun Context.containsSpKey(spName: String, key: String): Boolean {
    return getSp(spName).contains(key)
}

/**
 * 本地缓存
 */
fun Context.getSp(spName: String): SharedPreferences {
    // getSharedPreferences creates the file on first use and returns a cached instance for the
    // same name afterwards.
    return getSharedPreferences(spName, Context.MODE_PRIVATE)
}

/**
 * 获取所有 sp
 */
fun Context.getAllSp(spName: String): Map<String, Any?> {
    // The returned map should not be modified; each value keeps its stored type.
    return getSp(spName).all
}

fun Context.getSpBoolean(
    spName: String,
    key: String,
    defaultValue: Boolean = false
): Boolean {
    // A key that holds a different type, such as an Int read here, makes the typed getter throw
    // ClassCastException.
    return getSp(spName).getBoolean(key, defaultValue)
}

fun Context.getSpInt(
    spName: String,
    key: String,
    defaultValue: Int = 0
): Int {
    return getSp(spName).getInt(key, defaultValue)
}

fun Context.getSpLong(
    spName: String,
    key: String,
    defaultValue: Long = 0L
): Long {
    return getSp(spName).getLong(key, defaultValue)
}

fun Context.getSpString(
    spName: String,
    key: String,
    default: String = ""
): String? {
    // The default is used only when the key is absent, so a stored empty string is returned as it
    // is.
    return getSp(spName).getString(key, default)
}

fun Context.removeSpKey(spName: String, key: String) {
    // Removing a key that is absent changes nothing.
    return getSp(spName).edit().remove(key).apply()
}

// The same helpers for callers that pass the context as the first argument.
@JvmName("clearSpOf")
fun clearSp(context: Context, spName: String) = context.clearSp(spName)

@JvmName("putSpIntOf")
fun putSpInt(context: Context, spName: String, key: String, value: Int) = context.putSpInt(spName, key, value)

@JvmName("putSpLongOf")
fun putSpLong(context: Context, spName: String, key: String, value: Long) = context.putSpLong(spName, key, value)

@JvmName("putSpStringOf")
fun putSpString(context: Context, spName: String, key: String, value: String) =
    context.putSpString(spName, key, value)

@JvmName("containsSpKeyOf")
fun containsSpKey(context: Context, spName: String, key: String) = context.containsSpKey(spName, key)

@JvmName("getAllSpOf")
fun getAllSp(context: Context, spName: String) = context.getAllSp(spName)

/**
 * The defaults repeat the extension versions' defaults, so both call forms behave alike.
 */
@JvmName("getSpIntOf")
fun getSpInt(context: Context, spName: String, key: String, defaultValue: Int = 0) =
    context.getSpInt(spName, key, defaultValue)

@JvmName("getSpLongOf")
fun getSpLong(context: Context, spName: String, key: String, defaultValue: Long = 0L) =
    context.getSpLong(spName, key, defaultValue)

@JvmName("getSpStringOf")
fun getSpString(context: Context, spName: String, key: String, default: String = "") =
    context.getSpString(spName, key, default)

@JvmName("removeSpKeyOf")
fun removeSpKey(context: Context, spName: String, key: String) = context.removeSpKey(spName, key)
