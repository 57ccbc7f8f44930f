/*
 * Obtains the shared "Log" and "Ordinary" dispatchers when this file's properties initialize and
 * exposes them through getter properties.
 */
@file:JvmName("DefaultThreadDispatcherKt")

package com.didichuxing.bigdata.dp.locsdk.common.utils

private val logDispatcher = DLocationThreadDispatcherManager.obtainDispatcher<Any>("Log")

private val ordinaryDispatcher = DLocationThreadDispatcherManager.obtainDispatcher<Any>("Ordinary")

val getLogDispatcher get() = logDispatcher

val getOrdinaryDispatcher get() = ordinaryDispatcher
