/*
 * Keeps deferred download requests in a concurrent map and asks the transfer trigger to reconsider
 * them each time one is staged. DownloadTransferTrigger removes entries once their bundle is found
 * locally or downloaded.
 */
package com.didi.drn.download.pkg.download.trigger

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.model.DownloadModel

import java.util.concurrent.ConcurrentHashMap

object DownloadStagingManager {
    // key: taskId => value: DownloadModel
    val pendingDownloads = ConcurrentHashMap<String, DownloadModel>()

    fun stage(model: DownloadModel) {
        val taskId = "${model.bundleName}@${model.bundleVersion}@${model.subPackageName}"
        pendingDownloads[taskId] = model

        // 触发扭转条件的判断和操作
        BundleDownloadManager.downloadTransferTrigger.handleWeakNetChange()
    }

    fun removeTask(taskId: String) {
        pendingDownloads.remove(taskId)
    }
}
