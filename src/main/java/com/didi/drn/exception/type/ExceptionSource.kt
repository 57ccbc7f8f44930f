package com.didi.drn.exception.type

/**
 * Where an exception arose; [type] is the name that traces report.
 */
enum class ExceptionSource(val type: String) {
    JAVA("java"),
    JS("js"),
    NATIVE("native")
}
