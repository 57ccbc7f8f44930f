/*
 * Holds the log tag shared by BatchProcessor's logging calls.
 */
@file:JvmName("BatchProcessorKt")

package com.draberio.bundle.manager.core.batch

const val TAG = "BatchProcessor"
