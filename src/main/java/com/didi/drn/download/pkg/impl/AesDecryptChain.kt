/*
 * Decrypts the downloaded zip from the request's temp folder into a sibling file with an "aes_"
 * prefix. It records that name on the shared request and hands the request to the next chain. The
 * decrypted copy is deleted when the downstream chain returns or on failure, so it exists only
 * while later chains run. A failed decrypt or a missing next chain ends in an AesDecryptFailed
 * result.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.utils.AESFileUtil
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.deleteFile
import java.io.File

/**
 * aes解密环节
 */
class AesDecryptChain : AbsDownloadChain() {

    override suspend fun execute(chainRequest: ChainRequest): BundleDownloadResult? {
        val bundleAllName = chainRequest.downloadModel.bundleAllName
        val zipFile = File(chainRequest.tempFilePath + "/" + chainRequest.zipFileName)

        // For example, zipFileName "b.zip" gives "aes_b.zip" in the same tempFilePath folder, so
        // the source zip is left in place.
        val aesZipName = "aes_${chainRequest.zipFileName}"
        val aesZipFilePath = chainRequest.tempFilePath + "/" + aesZipName
        val aesZipFile = File(aesZipFilePath)

        // 解密操作
        val decryptResult = AESFileUtil.decryptFile(zipFile, aesZipFile)
        if (decryptResult) {
            LogUtils.logInfo("aes解密成功, bundleAllName = $bundleAllName")
            // Later chains find the decrypted file through aesZipFileName, so it must be set
            // before the next chain is called.
            chainRequest.aesZipFileName = aesZipName
            val nextChain = getNextChain()
            if (nextChain != null) {
                val result = nextChain.execute(chainRequest)
                // Cleanup runs after the downstream result is known, whatever that result is.
                deleteFile(aesZipFilePath)
                return result
            }
        }

        // This is also reached when decryption succeeded but no next chain is set.
        LogUtils.logError("aes解密失败, bundleAllName = $bundleAllName")
        deleteFile(aesZipFilePath)
        return getChainResult {
            code = BundleDownloadState.AesDecryptFailed.code
            errorTitle = BundleDownloadState.AesDecryptFailed.errorTitle
            message = "aes解密失败，bundleAllName=${bundleAllName}"
        }
    }
}
