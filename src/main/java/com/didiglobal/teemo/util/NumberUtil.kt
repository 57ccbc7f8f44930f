/*
 * Rounds to newScale decimals with half-even ties on the exact binary value, so 0.125 gives 0.12
 * at scale 2.
 */
package com.didiglobal.teemo.util

import java.math.BigDecimal
import java.math.RoundingMode

fun Double.roundHalfEvenDouble(newScale: Int): Double {
    return BigDecimal(this)
        .setScale(newScale, RoundingMode.HALF_EVEN).toDouble()
}

fun Float.roundHalfEvenFloat(newScale: Int): Float {
    return BigDecimal(this.toDouble())
        .setScale(newScale, RoundingMode.HALF_EVEN).toFloat()
}
