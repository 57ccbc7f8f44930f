package com.didiglobal.lolly.utils

import com.didichuxing.omega.sdk.Omega
import java.util.Random

/** Sends Lolly's tech events to Omega, each at its own sample rate (1.0 = every event). */
class OmgUtl {

    fun trackEvent(sampleRate: Double, event: String, params: Map<String, Any?>) {
        try {
            if (sampleRate >= 1.0 || random.nextDouble() < sampleRate) {
                Omega.trackEvent(event, HashMap<String, Any?>(params))
            }
        } catch (ignore: Throwable) {
        }
    }

    private companion object {
        val random = Random()
    }
}
