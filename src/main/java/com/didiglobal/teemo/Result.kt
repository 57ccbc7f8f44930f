package com.didiglobal.teemo

/**
 * Only this package can create a Result; callers just read type and value.
 */
class Result internal constructor(val type: Type, val value: Int) {
    /** The network type, under the name the DRN download code reads. */
    val netType: Type get() = type
}
