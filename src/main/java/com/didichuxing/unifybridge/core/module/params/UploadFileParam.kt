package com.didichuxing.unifybridge.core.module.params

/** 上传文件参数: where to, the file's uri, its form name, headers, other form fields, timeout in ms. */
data class UploadFileParam(
    val url: String? = null,
    val filePath: String? = null,
    val name: String? = null,
    val header: Map<String, Any>? = null,
    val form: Map<String, Any>? = null,
    val timeout: Long? = null
)
