/*
 * Holds the API version that GetHostInfo returns as drnApiVersion.
 */
@file:JvmName("GetHostInfoCommandKt")

package com.didi.drn.debugpanel.core.impl

const val DRN_API_VERSION = 3
