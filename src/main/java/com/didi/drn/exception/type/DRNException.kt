package com.didi.drn.exception.type

/**
 * Exception主类型
 *
 * @property msg String? 异常消息
 * @property title String? 异常标题
 * @property isFatal Boolean 是否是fatal错误
 * @property source ExceptionSource 异常发生来源
 * @property from ExceptionFrom 异常抛出环节
 * @constructor
 */
open class DRNException(
    val msg: String? = "Exception msg is empty",
    val title: String? = "Exception title is empty",
    val isFatal: Boolean,
    val source: ExceptionSource,
    val from: ExceptionFrom
) : RuntimeException(msg)
