/*
 * Declares an empty public class with no fields or methods.
 */
package com.didi.payment.wallet.open.callback;

public class Test {
}
