package com.draberio.bundle.manager.repo

import androidx.annotation.Keep

/**
 * ```
 * 响应数据的统一封装
 *
 * @param errno     错误码
 * @param errmsg    错误信息
 * @param data      响应数据
 * ```
 */
@Keep
data class DRNResponse<T>(
   var errno: Int = -1,
   var errmsg: String = "",
   var data: T? = null
)
