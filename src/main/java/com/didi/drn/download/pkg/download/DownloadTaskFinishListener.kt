/*
 * Callback for a finished task. DownloadTaskPool calls it only when taskName equals the finished
 * task's name.
 */
package com.didi.drn.download.pkg.download

import com.didi.drn.download.pkg.model.BundleDownloadResult

/**
 * 通过taskName对比值来判断是否是同一个任务
 */
interface DownloadTaskFinishListener {
    val taskName: String
    fun onDownloadFinished(result: BundleDownloadResult)
}
