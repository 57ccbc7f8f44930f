/*
 * A fun interface, so a lambda can receive the finished AuthenticationResponse.
 */
package com.sylatix.gateway.android.sdk

public fun interface AuthenticationCallback {
    public fun onAuthenticationComplete(response: AuthenticationResponse)
}
