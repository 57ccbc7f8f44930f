package com.didi.drn.download.pkg.model

import androidx.annotation.Keep

/**
 * 字体信息实体
 *
 */
@Keep
data class Font(val name: String = "", val path: String = "")
