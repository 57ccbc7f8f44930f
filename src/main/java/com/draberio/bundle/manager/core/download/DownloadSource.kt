/*
 * Enumerates the reasons an offline package download can be started, giving each constant a
 * numeric code and a string tag.
 */
package com.draberio.bundle.manager.core.download

/**
 * The defaults of -1 and "" are never used here, because every constant passes both values, with
 * codes running 1 to 7 in declaration order.
 */
enum class DownloadSource(val code: Int = -1, val source: String = "") {
    /**
     * 打开H5页面的所需离线包的下载
     */
    OpenPage(1, "openPage"),

    /**
     * 预下载的离线包的下载
     */
    PreDownload(2, "preDownload"),

    /**
     * 打开H5页面的所需离线包的下载，该次下载是异步进行的
     */
    OpenPageAsync(3, "openPageAsync"),

    /**
     * 指定离线包进行下载
     */
    SpecificDownload(4, "specificDownload"),

    /**
     * 批量更新离线包的下载
     */
    BatchUpdate(5, "batchUpdate"),

    /**
     * 子包的下载
     */
    SubPackage(6, "subPackage"),

    /**
     * 本地开发调试的离线包的下载
     */
    LocalDev(7, "localDev");
}
