/*
 * Small top-level helpers shared by the download code. executeWithRetry wraps a suspending action
 * into an OperationResult, which onSuccess and onFailure then consume in a chain. The URL
 * extensions parse with java.net.URL and throw MalformedURLException on bad input.
 */
package com.didi.drn.download.pkg.utils

import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.OperationResult
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay

// 协程异常处理
val exceptionHandler: CoroutineExceptionHandler = object : CoroutineExceptionHandler,
    AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        LogUtils.logError("--> throwable = $exception")
    }
}

val idCounter = AtomicInteger(0)

    fun String.toOrigin(): String {
         return URL(this).run {
             "$protocol://$host"
         }
}

fun String.toOriginWithPort(): String {
    val url = java.net.URL(this)
    // java.net.URL reports -1 when no port is written, and that value is used as is.
    return "${url.protocol}://${url.host}:${url.port}"
}

// 最多执行 maxRetries + 1 次，失败后按指数退避等待重试
suspend fun <T> executeWithRetry(
    maxRetries: Int = 3,
    delayMillis: Long = 1000L,
    action: suspend () -> T
): OperationResult<T> {
    var currentDelay = delayMillis
    var lastException: Exception? = null
    
    // With the defaults the loop tries four times, waiting 1000, 2000 and 4000 ms between tries
    // and not after the last; a negative maxRetries skips the loop and returns Failure(null).
    for (attempt in 0..maxRetries) {
        try {
            return OperationResult.Success(action())
        } catch (e: Exception) {
            lastException = e
            LogUtils.logError("executeWithRetry: $attempt failed: ${e.message}")
            if (attempt < maxRetries) {
                delay(currentDelay)
                currentDelay *= 2  // 指数退避
            }
        }
    }
    return OperationResult.Failure(lastException)
}

/**
 * The counter starts at 0, so the first id is 1.
 */
fun nextId(): Int = idCounter.incrementAndGet()

// 获取 URL 路径中的文件名
val String.fileName : String get() = this.let {
    val bundlePath = URL(this).path
    val fileName = bundlePath.substring(bundlePath.lastIndexOf('/') + 1)
    fileName
}

fun String.getPath2(): String = java.net.URL(this).path

inline fun <T> OperationResult<T>.onFailure(action: (Throwable?) -> Unit): OperationResult<T> {
    if (this is OperationResult.Failure) {
        action(error)
    }
    return this
}

inline fun <T> OperationResult<T>.onSuccess(action: (T) -> Unit): OperationResult<T> {
    if (this is OperationResult.Success) {
        action(data)
    }
    return this
}

// 创建结果对象，由 result 填充后回调
fun ((BundleDownloadResult) -> Unit).emitResult(result: (BundleDownloadResult) -> Unit) {
    val downloadResult = BundleDownloadResult()
    // The result lambda fills the object before the receiver callback sees it.
    result.invoke(downloadResult)
    this.invoke(downloadResult)
}
