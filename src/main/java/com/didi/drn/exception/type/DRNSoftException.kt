package com.didi.drn.exception.type

/**
 * 非Fatal主类型
 *
 * @param msg String?
 * @param title String?
 * @constructor
 */
open class DRNSoftException(
    msg: String?,
    title: String?,
    source: ExceptionSource,
    from: ExceptionFrom
) : DRNException(msg, title, false, source, from)
