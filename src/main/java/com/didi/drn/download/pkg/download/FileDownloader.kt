/*
 * Downloads one file over HTTP into a local directory and reports how long it took. downloadFile
 * works on the IO dispatcher: it builds a Retrofit instance for the URL's origin through
 * createRetrofit, executes the call synchronously and passes the body to writeBodyToFile. If a
 * failure's message matches matchesDnsError, the call repeats once with isHostResolveError set.
 * Under strategy 2, that retry uses the client that resolves hosts through MyDnsProxy. Both OkHttp
 * clients are lazy singletons shared by every call.
 */
package com.didi.drn.download.pkg.download

import android.util.Log
import com.didi.drn.download.pkg.api.DownloadService
import com.didi.drn.download.pkg.utils.getBundleDownloadStrategy
import com.didi.drn.download.pkg.utils.getBundleDownloadTimeout
import com.didi.drn.download.pkg.utils.getDnsErrorTraits
import com.didi.drn.download.pkg.utils.getPath2
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.toOrigin
import com.didi.drn.download.pkg.utils.toOriginWithPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * 文件下载通用方法
 */

object FileDownloader {

    /**
     * 下载文件请求代理
     */
    suspend fun downloadFile(
        url: String,
        destinationPath: String,
        zipFileName: String,
        downloadSource: String = "",
        isHostResolveError: Boolean = false
    ): DownloadFileResult {
        // The blocking execute and the disk writes stay off the caller's thread, and the suspend
        // call returns only after the write ends.
        return withContext(Dispatchers.IO) {
            LogUtils.logInfo("开始下载文件：$zipFileName, $url")
            LogUtils.logInfoWithTag("downloadFile", "isHostResolveError: $isHostResolveError, downloadSource = $downloadSource")
            val downloadService = createRetrofit(url, isHostResolveError, downloadSource).create(DownloadService::class.java)
            val call = downloadService.downloadFile(url.getPath2())

            try {
                // The timer starts before execute, so downloadTime covers both waiting for the
                // response and writing every byte.
                val startTime = System.currentTimeMillis()

                val response = call.execute()
                if (response.isSuccessful) {
                    LogUtils.logInfo("服务器响应成功：$zipFileName")
                    val (writeSuccess, writeMessage) = writeBodyToFile(
                        response.body(),
                        destinationPath,
                        zipFileName
                    )
                    if (writeSuccess) {
                        val downloadTime = System.currentTimeMillis() - startTime
                        DownloadFileResult(true, "", downloadTime)
                    } else {
                        // A null body also ends up here, with an empty writeMessage.
                        throw Exception("写入文件错误: $writeMessage")
                    }
                } else {
                    val errorMsg = "服务器响应错误：" + response.message()
                    LogUtils.logError("DownloadError, " + errorMsg)
                    // Exceptions thrown in this try are caught just below, so they get the DNS
                    // check too. They leave as a plain Exception that keeps only the message.
                    throw Exception(errorMsg)
                }
            } catch (t: Throwable) {
                val errorMsg = t.message.toString()
                LogUtils.logError("DownloadError, " + errorMsg)
                val stackTraceString = Log.getStackTraceString(t)
                LogUtils.logError("DownloadError, " + stackTraceString)

                // DNS 解析失败时改用自定义 DNS 客户端重试一次
                if (!isHostResolveError && matchesDnsError(errorMsg)) {
                    // The retry's result becomes this block's value. Passing true blocks further
                    // recursion, so at most two attempts run and a second failure is thrown.
                    downloadFile(url, destinationPath, zipFileName, downloadSource, true)
                } else {
                    throw Exception(errorMsg)
                }
            }
        }
    }

    // okhttp + 自定义 DNS 解析接口域名
    private val dnsClient: OkHttpClient by lazy {
        val timeOut = TimeUnit.SECONDS

        // Same limits as defaultClient; the only difference is host lookup through MyDnsProxy.
        OkHttpClient.Builder()
            .connectTimeout(20L, timeOut)
            .readTimeout(getBundleDownloadTimeout(), timeOut)
            .writeTimeout(20L, timeOut)
            .connectionPool(ConnectionPool(5, 30L, timeOut))
            .dns(MyDnsProxy())
            .build()
    }

    private val defaultClient: OkHttpClient by lazy {
        val timeOut = TimeUnit.SECONDS

        // Connect and write allow 20 seconds and the read timeout is configured in seconds. The
        // pool keeps up to 5 idle connections for 30 seconds.
        OkHttpClient.Builder()
            .connectTimeout(20L, timeOut)
            .readTimeout(getBundleDownloadTimeout(), timeOut)
            .writeTimeout(20L, timeOut)
            .connectionPool(ConnectionPool(5, 30L, timeOut))
            .build()
    }

    private fun createRetrofit(eURL: String, isHostResolveError: Boolean, downloadSource: String): Retrofit {
        val strategy = getBundleDownloadStrategy()

        val baseEURL = if (downloadSource == "localDev") eURL.toOriginWithPort() else eURL.toOrigin()

        // Only strategy 2 can pick dnsClient, and only on the retry; the first attempt and all
        // other strategies use defaultClient.
        val retrofit = when (strategy) {
            2 -> {
                Retrofit.Builder()
                    .baseUrl(baseEURL)
                    .client(if (isHostResolveError) dnsClient else defaultClient)
                    .build()
            }
            else -> {
                Retrofit.Builder()
                    .baseUrl(baseEURL)
                    .client(defaultClient)
                    .build()
            }
        }

        return retrofit
    }

    private fun matchesDnsError(errorMsg: String): Boolean {
        val strategy = getBundleDownloadStrategy()

        // Strategy 1 turns off the DNS retry. Strategies other than 1 and 2 still retry, but with
        // defaultClient again.
        if (strategy == 1) return false
        val dnsTraits = getDnsErrorTraits()
        if (dnsTraits.isEmpty()) return false
        // Case-insensitive substring test, e.g. the trait "unable to resolve host" matches "Unable
        // to resolve host ...". An empty trait list never matches.
        val isMatchDnsError = dnsTraits.any { errorMsg.contains(it, true) }
        LogUtils.logInfo("isMatchDnsError, $isMatchDnsError")
        return isMatchDnsError
    }

    private fun writeBodyToFile(
        body: ResponseBody?,
        destinationPath: String,
        zipFileName: String
    ): Pair<Boolean, String> {
        var message = ""

        LogUtils.logInfo("开始写入文件：$zipFileName, $destinationPath")

        body?.let { responseBody ->
            val file = File("$destinationPath/$zipFileName")
            val outputStream = try {
                FileOutputStream(file)
            } catch (e: IOException) {
                responseBody.close()
                throw e
            }
            val inputStream = responseBody.byteStream()

            try {
                // Copies in 8192-byte chunks until read returns -1; finally closes both streams
                // even after the success return.
                val buffer = ByteArray(8192)
                var bytesRead: Int

                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
                LogUtils.logInfo("DownloadSuccess, 文件下载成功：$destinationPath")

                return Pair(true, "success")
            } catch (e: IOException) {
                message = "写入文件错误：${e.message}"
                LogUtils.logError("DownloadError, $message")
            } finally {
                outputStream.close()
                inputStream.close()
            }
        }
        // Reached on a null body, with message still empty, or after a copy IOException.
        return Pair(false, message)
    }
}
