package com.didi.drn.download.pkg.model

import android.content.Context
import androidx.annotation.Keep

/**
 * 文件下载请求数据模型
 *
 */
@Keep
data class ChainRequest(
    var context: Context? = null,
    var rootPath: String = "",
    var zipFileName: String = "",
    var aesZipFileName: String = "",
    var tempFilePath: String = "",
    var suffixName: String = "",
    var isAssetBundle: Boolean = false,
    var downloadModel: DownloadModel = DownloadModel()
)
