/*
 * Runs one report cycle: reportStatus, then the empty onCycleEnd hook.
 */
package com.didichuxing.bigdata.dp.locsdk.check

/**
 * 上报一次定位状态
 *
 */
class StartRunnable : Runnable {

    override fun run() {

        LocationStabilityCheckManager.reportStatus()

        LocationStabilityCheckManager.onCycleEnd()
    }
}
