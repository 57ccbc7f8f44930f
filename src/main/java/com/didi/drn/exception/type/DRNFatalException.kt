package com.didi.drn.exception.type

/**
 * Fatal主类型
 *
 * @param msg String?
 * @param title String?
 * @constructor
 */
open class DRNFatalException(
    msg: String?,
    title: String?,
    source: ExceptionSource,
    from: ExceptionFrom
) : DRNException(msg, title, true, source, from)
