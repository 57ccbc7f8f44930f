/*
 * Applies block to the receiver only when condition holds, else returns it unchanged.
 */
@file:JvmName("KotlinStdKt")

package com.didichuxing.unifybridge.core.utils

inline fun <T> T.letIf(condition: Boolean, block: (T) -> T): T {
  return if (condition) block(this) else this
}
