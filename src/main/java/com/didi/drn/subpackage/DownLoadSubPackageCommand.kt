/*
 * Registers the downloadChunk command, which fetches a subpackage through the bundle manager
 * without loading it into the JS runtime. It records a Start event and then waits for the
 * manager's callback. There it either resolves with a success response map, or classifies the
 * failure, records it and rejects with the manager's own code and message.
 */
package com.didi.drn.subpackage

import com.didi.drn.debugpanel.core.DebugPanelStatus
import com.didi.drn.debugpanel.core.base.ITurboModuleCommand
import com.didi.drn.debugpanel.util.createResponseMap
import com.didi.drn.util.Logger
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.model.DRNSubPackageParam
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext

/**
 * des 下载子包
 *
 */
@ServiceProvider(ITurboModuleCommand::class)
class DownLoadSubPackageCommand : AbsSubPackageCommand() {
    override fun getCommandName(): String {
        return "downloadChunk"
    }

    val downloadTag = "DownLoadSubPackageCommand"

    override fun executeSubPackage(
        reactContext: ReactApplicationContext,
        params: DRNSubPackageParam,
        promise: Promise?
    ) {
        params.trackSubPackage(SubPackageEvent.Start, SubPackageType.Download_Chunk)
        DRNBundleManager.getSubPackage(
            params
        ) {
            // Code 0 is the only success; any other code takes the failure branch.
            if (it.code == 0) {
                Logger.logWithTag(downloadTag, "suc")
                params.trackSubPackage(SubPackageEvent.End, SubPackageType.Download_Chunk, true)

                promise?.resolve(
                    createResponseMap {
                        code = DebugPanelStatus.SUCCESS.code
                        message = "下载分包成功"
                    }
                )
            } else {
                Logger.logWithTag(downloadTag, "failed,code =${it.code} ,message is =${it.message}")
                //分拆异常类型...
                val subPackageEvent = if (it.code == GetBundleStatus.SubPackageApiFailed.code) {
                    SubPackageEvent.Request_Fail
                } else if (it.code == GetBundleStatus.SubPackageDownloadFailed.code) {
                    SubPackageEvent.Download_Fail
                } else {
                    SubPackageEvent.Unknown_Fail
                }
                params.trackSubPackage(subPackageEvent, SubPackageType.Download_Chunk)
                // End is sent once per call on both branches, carrying true or false, and on
                // failure it follows the failure-kind event.
                params.trackSubPackage(SubPackageEvent.End, SubPackageType.Download_Chunk, false)
                rejectPromise(promise, code = it.code.toString(), message = it.message)
            }
        }
    }
}
