package com.didi.onehybrid.api.wrapper

/**
 * Call exactly one of these three methods to settle a safe browsing hit.
 */
interface ISafeBrowsingResponse: IOrigin {
    /**
     * Act as if the user chose to go back to safety.
     */
    fun backToSafety(report: Boolean)

    /**
     * Display the default interstitial.
     */
    fun showInterstitial(allowReporting: Boolean)

    /**
     * Proceed with loading the resource corresponding to the current request.
     */
    fun proceed(report: Boolean)

}
