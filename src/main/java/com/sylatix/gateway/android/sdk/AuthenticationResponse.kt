/*
 * Mutable result of one authentication run; fail and proceed change it in place and return the
 * same instance, so calls can be chained.
 */
package com.sylatix.gateway.android.sdk

public data class AuthenticationResponse(
    public var recommendation: AuthenticationRecommendation? = null,
    public var authenticationPerformed: Boolean = false,
    public var challengePerformed: Boolean = false,
    public var error: Exception? = null
) {
    /**
     * Sets DO_NOT_PROCEED and records the cause, leaving the authentication and challenge flags as
     * they were.
     */
    public fun fail(e: Exception): AuthenticationResponse {
        recommendation = AuthenticationRecommendation.DO_NOT_PROCEED
        error = e
        return this
    }

    /**
     * Sets only the recommendation, so any error stored earlier is kept.
     */
    public fun proceed(): AuthenticationResponse {
        recommendation = AuthenticationRecommendation.PROCEED
        return this
    }
}
