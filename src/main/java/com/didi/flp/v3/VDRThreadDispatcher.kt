package com.didi.flp.v3

import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher

/**
 * Each dispatcher is looked up by name once, when this file's class loads; all callers share the
 * same instance.
 */
@JvmField
val flpV3Dispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getDispatcher("FLP_V3")

@JvmField
val vdrDispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getDispatcher("VDR")


@JvmField
val downEphDispatcher: IThreadDispatcher =
    DLocationThreadDispatcherManager.getDispatcher("DownEph")

fun getDownEphDispatcher() = downEphDispatcher

fun getVdrDispatcher() = vdrDispatcher

fun getFlpV3Dispatcher() = flpV3Dispatcher
