package com.didi.drn.business.delegate

/**
 * Screen orientation a [DRNDelegate] asks of its DRNActivity; DEFAULT keeps the declared one.
 */
enum class DRNScreenOrientation {
    DEFAULT,
    PORTRAIT,
    LANDSCAPE
}
