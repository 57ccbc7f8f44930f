/*
 * Contract with one no-argument pay() that returns nothing; implementers define it.
 */
package com.didi.payment.thirdpay.web;

public interface WebPayProxy {

    void pay();
}
