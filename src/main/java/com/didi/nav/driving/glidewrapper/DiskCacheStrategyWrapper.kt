/*
 * Declares a source-only annotation and the integer constants 0 to 5 that
 * RequestWrapperBuilder.setDiskCacheStrategy accepts and stores unchanged for the provider to
 * read.
 */
package com.didi.nav.driving.glidewrapper

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.SOURCE)
annotation class DiskCacheStrategyWrapper {
    companion object {
        const val STRATEGY_0 = 0
        const val STRATEGY_1 = 1
        const val STRATEGY_2 = 2
        const val STRATEGY_3 = 3
        const val STRATEGY_4 = 4
        const val STRATEGY_5 = 5
    }
}
