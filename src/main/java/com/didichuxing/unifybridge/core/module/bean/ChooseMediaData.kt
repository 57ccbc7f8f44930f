/*
 * Groups the data classes for a media-picking result: a Result holds a type and a list of FileInfo
 * entries.
 */
package com.didichuxing.unifybridge.core.module.bean

/**
 * 数据 Model
 */
interface ChooseMediaData {
    /**
     * Every field is nullable and defaults to null, so any of them may be missing.
     */
    data class FileInfo(
        val tempFilePath: String? = null,
        val size: Long? = null,
        val duration: Long? = null,
        val height: Int? = null,
        val width: Int? = null,
        val thumbTempFilePath: String? = null,
        val fileType: String? = null
    )

    data class Result(
        val tempFiles: List<FileInfo>? = null,
        val type: String? = null
    )
}
