package com.didi.onehybrid.resource.offline

/**
 * An offline bundle of web pages as the container keeps it: its name (the record's key), the URL
 * its pages stand for, where it is downloaded from, its version and MD5, its state and how it is
 * downloaded.
 */
class OfflineBundleInfo {
    var bundleName: String? = null
    var originUrl: String? = null
    var downloadUrl: String? = null
    var version: String? = null
    var md5: String? = null
    var state: Int = 0
    var downloadMode: Int = 0
}
