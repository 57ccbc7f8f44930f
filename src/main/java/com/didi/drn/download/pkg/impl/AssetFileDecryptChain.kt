/*
 * Handles bundles shipped encrypted inside the app's assets. It decrypts DRNBundles/<zipFileName>
 * into a temp/ file named "aes_<zipFileName>". It then fills the request's tempFilePath and
 * rootPath from BundleDownloadManager, so later chains can build paths as they do for a downloaded
 * package. The decrypted file is removed after the next chain returns or on failure. A null
 * context, a failed decrypt or a missing next chain all end in an AesDecryptFailed result.
 */
package com.didi.drn.download.pkg.impl

import android.content.Context
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.AESFileUtil
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.deleteFile

/**
 * 加密asset内建Bundle包解密环节
 */
class AssetFileDecryptChain : AbsDownloadChain() {

    override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
        val context: Context? = chainRequest.context
        if (context != null) {
            val aesZipName = "aes_${chainRequest.zipFileName}"
            // Asset access goes through the context, so decryption is skipped entirely when it is
            // null.
            val decryptResult = AESFileUtil.decryptAssetToFile(
                context = context,
                assetsFilePath = "DRNBundles/",
                assetZipName = chainRequest.zipFileName,
                destFilePath = "temp/",
                destZipName = aesZipName
            )
            LogUtils.logInfo("asset, aes解密 $decryptResult, " +
                    "zipName = ${chainRequest.zipFileName}")
            if (decryptResult) {
                chainRequest.aesZipFileName = aesZipName
                // 补充相应字段
                val context = chainRequest.context
                if (context != null) {
                    val manager = BundleDownloadManager
                    // Both path fields are assigned only after a successful decrypt. Later chains
                    // and the cleanup below read them, so they must be set before the next chain
                    // runs.
                    chainRequest.tempFilePath = manager.getDownloadPath(context) + "/temp/"
                    chainRequest.rootPath = manager.getDownloadPath(context)
                }
                val nextChain = getNextChain()
                if (nextChain != null) {
                    val result = nextChain.execute(chainRequest)
                    // The path is built after the next chain returns, from whatever tempFilePath
                    // and aesZipFileName the request holds at that point.
                    val aesZipFilePath = chainRequest.tempFilePath + "/" + chainRequest.aesZipFileName
                    deleteFile(aesZipFilePath)
                    return result
                }
            }
        }

        // On failure these fields keep the values they had before this chain, because they are
        // assigned only on success.
        val aesZipFilePath = chainRequest.tempFilePath + "/" + chainRequest.aesZipFileName
        deleteFile(aesZipFilePath)
        // Unlike the downloaded-file decrypt chain, no errorTitle is set here.
        return getChainResult {
            code = BundleDownloadState.AesDecryptFailed.code
            message = "assetBundle 解密失败， zipName=${chainRequest.zipFileName}"
        }
    }
}
