package com.facebook.drn.api

/**
 * Values the DRN engine shares with React Native's side of the container: the device facts sent
 * with error reports, and whether the engine's own log output is switched off.
 */
object GlobalData {
    @JvmStatic
    @Volatile
    var deviceInfo: String = ""

    @JvmStatic
    @Volatile
    var engineLogOff: Boolean = false
}
