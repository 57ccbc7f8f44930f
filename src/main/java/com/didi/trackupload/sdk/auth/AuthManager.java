/*
 * Declares an empty package-private class with only a no-argument constructor.
 */
package com.didi.trackupload.sdk.auth;

 class AuthManager {

    public AuthManager() {
    }
}
