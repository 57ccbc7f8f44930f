/*
 * Timeout failures, fatal and Java-sourced. Both message and title must be non-null.
 */
package com.didi.drn.exception.type

class DRNTimeOutException(
    msg: String,
    title: String
) : DRNJavaFatalException(msg, title)
