/*
 * Two switches read at start: run inspection, and push reports.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

data class QualityInspectionApolloParams(
    var isOpen: Boolean = false,
    var isEnablePushOmega: Boolean = false
)
