/*
 * Defines the log tag shared by the turbo-module commands and ProxyPromise.
 */
@file:JvmName("AbsTurboModuleCommandKt")

package com.didi.drn.debugpanel.core.base

const val LOG_TAG = "DRN-turbo-module"
