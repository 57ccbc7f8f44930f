/*
 * A checked exception with a fixed message for A-to-S counters that do not match.
 */
package com.brirara.android;

 class CounterMismatchException extends Exception {
     public CounterMismatchException() {
         super("SDKCounterAtoS and ACSCounterAtoS do not match!");
     }
 }
