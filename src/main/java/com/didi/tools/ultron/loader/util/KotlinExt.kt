/*
 * Holds resource-closing helpers, an xxHash64 fingerprint of a stream, second-to-millisecond
 * conversions, and fire-and-forget reporting of library load and download events. Each report
 * function does nothing when reporter is null. Otherwise it launches a GlobalScope coroutine that
 * builds a string map tagged with an "event" value and hands it to reporter.report under
 * SoLoader.eventKey. The caller never waits for reporting, and separate calls may be delivered in
 * any order.
 */
package com.didi.tools.ultron.loader.util

import com.didi.tools.ultron.loader.Reporter
import com.didi.tools.ultron.loader.SoLoader
import java.io.Closeable
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import net.jpountz.xxhash.XXHashFactory

inline fun <T : Closeable, R> T.runAutoClose(block: (T) -> R): R {
    // If the block throws, the resource is still closed and the exception propagates.
    try {
        return block(this)
    } finally {
        this.close()
    }
}

fun <T : Closeable?> T.closeQuietly() {
    // A null receiver is ignored, and any Exception thrown by close is swallowed.
    this?.let {
        try {
            it.close()
        } catch (e: Exception) {
            //do nothing
        }
    }
}

fun InputStream.getFileHashByXxHash(): String {
    return this.use {
        // Streaming 64-bit xxHash with seed 0, fed in 8192-byte chunks so the stream is never held
        // whole.
        var hash =  XXHashFactory.fastestInstance().newStreamingHash64(0L)
        val buffer = ByteArray(8192)
        var len: Int
        // The also block stores the byte count in len before it is compared with -1.
        while (it.read(buffer).also { len = it } != -1) {
            hash.update(buffer, 0, len)
        }
        it.close()
        // The hash is a signed Long rendered in decimal, so the string may start with '-'.
        hash.value.toString()
    }
}

fun Int.secondsToMillis(): Int {
    // For example, 5 becomes 5000. Above 2147483 seconds the millisecond value no longer fits an
    // Int, and toInt keeps only its low 32 bits.
    return TimeUnit.SECONDS.toMillis(this.toLong()).toInt()
}

fun Long.secondsToMillis(): Long {
    return TimeUnit.SECONDS.toMillis(this)
}

fun reportLoadStart(reporter: Reporter?, libraryName: String, processTime: Long) {
    reporter?.let {
        GlobalScope.launch {
            val param = mapOf(
                "event" to "start",
                "lib" to libraryName,
                "start" to processTime.toString()
            )

            reporter.report(SoLoader.eventKey, param)
        }
    }
}

fun reportLoadSuccess(reporter: Reporter?, libraryName: String, processTime: Long, startTime: Long) {
    reporter?.let {
        GlobalScope.launch {
            val param = mapOf(
                "event" to "success",
                "lib" to libraryName,
                "start" to processTime.toString(),
                "time" to (System.currentTimeMillis() - startTime).toString()
            )
            reporter.report(SoLoader.eventKey, param)
        }
    }
}

fun reportLoadFailure(reporter: Reporter?, libraryName: String, throwable: Throwable, processTime: Long) {
    reporter?.let {
        GlobalScope.launch {
            val param = mapOf(
                "event" to "failure",
                "lib" to libraryName,
                "start" to processTime.toString(),
                "info" to (throwable.message ?: throwable.toString())
            )
            reporter.report(SoLoader.eventKey, param)
        }
    }
}

fun reportDownloadSoInfo(reporter: Reporter?,
                         libraryName: String,
                         costTime: Long,
                         downloadStatus: String,
                         retryCount: Int,
                         throwable: Throwable?) {
    reporter?.let {
        GlobalScope.launch {
            val map: MutableMap<String, String> = mutableMapOf(
                "event" to "download",
                "lib" to libraryName,
                "cost_time" to "${costTime}ms",
                "download_status" to downloadStatus,
                "retry_count" to "$retryCount"
            )

            // The "info" entry is added only when a throwable is given.
            throwable?.let {
                map["info"] = it.message ?: it.toString()
            }

            reporter.report(SoLoader.eventKey, map)
        }
    }
}
