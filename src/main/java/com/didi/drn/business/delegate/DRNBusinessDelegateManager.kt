package com.didi.drn.business.delegate

/**
 * Registers a [DRNBusinessDelegate] for a page started by an intent; it is kept with the other
 * delegates in [DRNDelegateManager], where the page looks it up.
 */
object DRNBusinessDelegateManager {
    @JvmStatic
    fun register(id: String, delegate: DRNBusinessDelegate) {
        DRNDelegateManager.register(id, delegate)
    }
}
