/*
 * Holds the quality-inspection switches in one shared, volatile object and refreshes them from the
 * Apollo toggle on request.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

import com.didichuxing.apollo.sdk.Apollo

@Volatile
private var params: QualityInspectionApolloParams =
    QualityInspectionApolloParams(
        isOpen = false,
        isEnablePushOmega = false
    )


/**
 * Without forceRequest this returns the cached values, which start as false. When the toggle is
 * disabled, the previous values stay. An int param counts as on only when it is above 0.
 */
@Synchronized
internal fun fetchQualityParams(forceRequest: Boolean = false) : QualityInspectionApolloParams {
    if (forceRequest) {
        Apollo.getToggle("locsdk_quality_inspection_manager").let {
            if (it.isEnabled) {
                val isOpen = (it.experiment.getIntParam("is_open", 0)>0)
                val isEnablePushOmega = (it.experiment.getIntParam("is_enable_push_omega", 0)>0)
                params.isOpen = isOpen
                params.isEnablePushOmega = isEnablePushOmega
            }
        }
    }

    return params
}
