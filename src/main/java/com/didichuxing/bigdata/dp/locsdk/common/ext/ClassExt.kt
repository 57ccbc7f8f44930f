/*
 * Checks whether the receiver string names a loadable class without throwing.
 */
package com.didichuxing.bigdata.dp.locsdk.common.ext

fun String.isClassExists(): Boolean {
    return try {
        Class.forName(this)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
