/*
 * A single-query contract that reports whether the test environment is in use;
 * DidiPayApiImpl.setEnv registers one.
 */
package com.didi.sdk.payment;

@Deprecated
public interface PaymentListener {

    boolean isTest();
}
