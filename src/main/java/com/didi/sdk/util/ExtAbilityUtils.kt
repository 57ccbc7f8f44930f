package com.didi.sdk.util

import com.didi.drouter.api.DRouter

/**
 * Abilities the host lends to the SDK's pages: opening another page of the app by its address.
 */
object ExtAbilityUtils {

    /** Opens the page the router finds for the address, from the app's context. */
    fun navigate(url: String) {
        DRouter.build(url).start(null)
    }
}
