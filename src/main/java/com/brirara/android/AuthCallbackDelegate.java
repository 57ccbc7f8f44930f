/*
 * Passes each callback on to a delegate set beforehand, then clears it, so one setDelegate call
 * covers one callback of any kind.
 */
package com.brirara.android;

import org.garmeza.threeds.core.AuthCallback;
import org.garmeza.threeds.core.TransStatus;

 class AuthCallbackDelegate implements AuthCallback {
     public AuthCallback delegate;

     public AuthCallbackDelegate() {
     }

     @Override
     public void onAuthenticationStatus(String threeDSServerTransID, TransStatus transStatus) {
         // setDelegate must have been called since the last callback; otherwise the delegate is
         // null here and this call throws NullPointerException.
         this.delegate.onAuthenticationStatus(threeDSServerTransID, transStatus);
         // Dropping the reference after forwarding means this object cannot call the same delegate
         // twice.
         this.delegate = null;
     }

     @Override
     public void onAuthenticationCancelled(String threeDSServerTransID) {
         this.delegate.onAuthenticationCancelled(threeDSServerTransID);
         this.delegate = null;
     }

     @Override
     public void onAuthenticationSucceeded(String threeDSServerTransID, TransStatus transStatus) {
         this.delegate.onAuthenticationSucceeded(threeDSServerTransID, transStatus);
         this.delegate = null;
     }

     @Override
     public void onAuthenticationResult(String threeDSServerTransID, TransStatus transStatus) {
         this.delegate.onAuthenticationResult(threeDSServerTransID, transStatus);
         this.delegate = null;
     }

     @Override
     public void error(String threeDSServerTransID, Exception error) {
         this.delegate.error(threeDSServerTransID, error);
         this.delegate = null;
     }

     public void setDelegate(AuthCallback delegate) {
         this.delegate = delegate;
     }
 }
