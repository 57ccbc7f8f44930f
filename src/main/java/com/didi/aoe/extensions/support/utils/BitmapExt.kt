/*
 * Reports a bitmap's allocated byte size through a compatibility-named extension.
 */
package com.didi.aoe.extensions.support.utils

import android.graphics.Bitmap

fun Bitmap.getCompatAllocationByteCount(): Int {
    return allocationByteCount
}
