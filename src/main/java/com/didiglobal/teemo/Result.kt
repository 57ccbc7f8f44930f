package com.didiglobal.teemo

/**
 * Only this package can create a Result; callers just read type and value.
 */
class Result internal constructor(val type: Type, val value: Int)
