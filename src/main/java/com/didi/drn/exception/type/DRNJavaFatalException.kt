package com.didi.drn.exception.type

/**
 * Native层的Fatal异常。
 *
 * @param msg String?
 * @param title String?
 * @param from ExceptionFrom
 * @constructor
 */
open class DRNJavaFatalException(
    msg: String?,
    title: String?,
    from: ExceptionFrom = ExceptionFrom.DRN_CONTAINER
) : DRNFatalException(msg, title, ExceptionSource.JAVA, from)
