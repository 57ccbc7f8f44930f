/*
 * Receives the outcome of getSimpleOrderInfo: an order summary, or the exception that ended the
 * request.
 */
package com.didi.sdk.keyreport.history;

public interface SimpleOrderInfoCallBack {

    void onSuccess(SimpleOrderInfo simpleOrderInfo);

    void onFailure(Exception e);

}
