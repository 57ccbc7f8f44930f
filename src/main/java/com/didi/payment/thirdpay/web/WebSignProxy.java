/*
 * Contract with one no-argument sign() that returns nothing; implementers define it.
 */
package com.didi.payment.thirdpay.web;

public interface WebSignProxy {

    void sign();
}
