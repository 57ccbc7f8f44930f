package com.didi.drn.download.pkg

/**
 * 日志Tag
 */
internal const val bundleDownloadTag = "DRN-Bundle-Download"
