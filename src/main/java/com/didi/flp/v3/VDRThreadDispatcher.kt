/*
 * Creates three named thread dispatchers once, when this file is loaded. Each is exposed both as a
 * JvmField constant and through a getter function; the VDR plugin posts its native start, stop and
 * delayed cache clears to the VDR one.
 */
package com.didi.flp.v3

import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher

@JvmField
val flpV3Dispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getOrCreateDispatcher("FLP_V3")

@JvmField
val vdrDispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getOrCreateDispatcher("VDR")


@JvmField
val downEphDispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getOrCreateDispatcher("DownEph")

fun getDownEphDispatcher() = downEphDispatcher

fun getVdrDispatcher() = vdrDispatcher

fun getFlpV3Dispatcher() = flpV3Dispatcher
