/*
 * Network failures, reported as fatal Java-sourced exceptions from the DRN_CONTAINER stage.
 */
package com.didi.drn.exception.type

class DRNNetWorkException(
    msg: String?,
    title: String?
) : DRNJavaFatalException(msg, title)
