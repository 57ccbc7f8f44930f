/*
 * A two-valued outcome that tells the caller whether to continue after authentication.
 */
package com.sylatix.gateway.android.sdk

public enum class AuthenticationRecommendation {
    PROCEED,
    DO_NOT_PROCEED
}
