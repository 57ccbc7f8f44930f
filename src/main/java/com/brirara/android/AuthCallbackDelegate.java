package com.brirara.android;

import org.garmeza.threeds.core.AuthCallback;
import org.garmeza.threeds.core.TransStatus;

 /**
  * Forwards exactly one callback and then drops the delegate; a second callback, or one before
  * setDelegate, throws NullPointerException.
  */
 class AuthCallbackDelegate implements AuthCallback {
     public AuthCallback delegate;

     public AuthCallbackDelegate() {
     }

     @Override
     public void a(String threeDSServerTransID, TransStatus transStatus) {
         this.delegate.a(threeDSServerTransID, transStatus);
         // Clearing the delegate stops it from getting a second result and releases the reference
         // to it.
         this.delegate = null;
     }

     @Override
     public void b(String threeDSServerTransID) {
         this.delegate.b(threeDSServerTransID);
         this.delegate = null;
     }

     @Override
     public void c(String threeDSServerTransID, TransStatus transStatus) {
         this.delegate.c(threeDSServerTransID, transStatus);
         this.delegate = null;
     }

     @Override
     public void d(String threeDSServerTransID, TransStatus transStatus) {
         this.delegate.d(threeDSServerTransID, transStatus);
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
