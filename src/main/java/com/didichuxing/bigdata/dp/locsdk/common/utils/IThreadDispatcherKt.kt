/*
 * Lazily creates one Handler on the main looper, shared by every caller.
 */
@file:JvmName("IThreadDispatcherKt")

package com.didichuxing.bigdata.dp.locsdk.common.utils

import android.os.Handler
import android.os.Looper

val mainThread: Handler by lazy {  Handler(Looper.getMainLooper()) }
