package com.didi.sdk.util

/** This text, or the fallback where there is none. */
fun String?.getOrDefault(default: String): String = this ?: default
