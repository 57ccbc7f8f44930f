package com.didichuxing.unifybridge.core.module.params

/** 取消请求参数: the id the request was made under. */
data class AbortRequestParam(val identifer: String? = null)
